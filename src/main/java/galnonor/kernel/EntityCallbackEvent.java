/*
 * Carries an answer back to an entity and, on delivery, hands that entity and the answer to the
 * stored callback. Query and update events send it to their source entity as their reply. Its
 * fields are externalised after the parent's state, callback first and then answer.
 */
package galnonor.kernel;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Callback;
import galnonor.iface.ClassID;
import galnonor.iface.Entity;
import galnonor.iface.GalnonorClasses;
import galnonor.iface.Time;

public class EntityCallbackEvent extends EntityEvent {
  Object ans;
  Callback cb;

  public EntityCallbackEvent(Time t, int srce, short srcport, Callback cb, Object ans) {
    super(t, srce, srcport);
    this.cb = cb;
    this.ans = ans;
  }

  public final void doOnEntity(Entity e) {
    // A null callback makes delivery a no-op, so a sender may leave it out.
    if (cb == null) {
      return;
    }
    cb.callback(e, ans);
  }

  public final ClassID registerClass(GalnonorClasses nc) {
    cid = nc.registerClass("EntityCallbackEvent", "EntityEvent", "galnonor.kernel");
    return cid;
  }

  /**
   * Must read in the same order writeExternal writes: parent state, then callback, then answer.
   */
  public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
    super.readExternal(objectInput);

    cb = (Callback) objectInput.readObject();

    ans = objectInput.readObject();
  }

  public EntityCallbackEvent() {
  }

  public void writeExternal(ObjectOutput objectOutput) throws IOException {
    super.writeExternal(objectOutput);

    objectOutput.writeObject(cb);

    objectOutput.writeObject(ans);
  }

  /**
   * Fixed size estimate of 100, whatever the real size of the answer.
   */
  public int getSize() {
    return 100;
  }
}
