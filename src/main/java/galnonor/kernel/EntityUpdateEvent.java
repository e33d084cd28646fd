/*
 * Applies an update to the entity it is delivered to. It then sends an EntityCallbackEvent back to
 * the source entity on the system port, so the callback learns that the update is done. The update
 * and the callback are externalised after the parent state, in that order.
 */
package galnonor.kernel;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Callback;
import galnonor.iface.ClassID;
import galnonor.iface.Entity;
import galnonor.iface.EntityUpdate;
import galnonor.iface.GalnonorClasses;
import galnonor.iface.PortID;
import galnonor.iface.Time;

public class EntityUpdateEvent extends EntityEvent {
  /**
   * Its own debug flag, which hides the one in EntityEvent.
   */
  static boolean debug = false;
  EntityUpdate eu;
  Callback cb;

  public EntityUpdateEvent(Time t, int srce, short srcport, EntityUpdate eu, Callback cb) {
    super(t, srce, srcport);
    this.eu = eu;
    this.cb = cb;
  }

  public final void doOnEntity(Entity e) {
    // The update runs before the reply is sent, so the callback fires only after the change is
    // applied.
    eu.update(e);
    if (debug) {
      System.out.println("Entity Update Event done update, sending callback");
    }
    // The answer is a fixed Integer 42 and carries no result; the callback only signals
    // completion.
    e.sendEvent(getSrcEntityID(), PortID.SYSTEM_PORT,
        new EntityCallbackEvent(getTime(), e.getID(), PortID.SYSTEM_PORT, cb, new Integer(42)));
    if (debug) {
      System.out.println("Entity Update Event sent callback");
      System.out.flush();
    }
  }

  public final ClassID registerClass(GalnonorClasses nc) {
    cid = nc.registerClass("EntityUpdateEvent", "EntityEvent", "galnonor.kernel");
    return cid;
  }

  /**
   * Reads in the same order writeExternal writes: update, then callback.
   */
  public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
    super.readExternal(objectInput);

    eu = (EntityUpdate) objectInput.readObject();

    cb = (Callback) objectInput.readObject();
  }

  public EntityUpdateEvent() {
  }

  public void writeExternal(ObjectOutput objectOutput) throws IOException {
    super.writeExternal(objectOutput);

    objectOutput.writeObject(eu);

    objectOutput.writeObject(cb);
  }

  public int getSize() {
    return 100;
  }
}
