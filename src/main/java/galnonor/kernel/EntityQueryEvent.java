/*
 * Runs a query against the entity it is delivered to. It sends the result back to the event's
 * source entity on the system port as an EntityCallbackEvent, which carries the original callback
 * and this event's timestamp. The query and the callback are externalised after the parent state,
 * in that order.
 */
package galnonor.kernel;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Callback;
import galnonor.iface.ClassID;
import galnonor.iface.Entity;
import galnonor.iface.EntityQuery;
import galnonor.iface.GalnonorClasses;
import galnonor.iface.PortID;
import galnonor.iface.Time;

public class EntityQueryEvent extends EntityEvent {
  EntityQuery eq;
  Callback cb;

  public EntityQueryEvent(Time t, int srce, short srcport, EntityQuery eq, Callback cb) {
    super(t, srce, srcport);
    this.eq = eq;
    this.cb = cb;
  }

  public final void doOnEntity(Entity e) {
    if (debug) {
      System.out.println("Doing entity query event");
    }
    // The query runs on the receiving entity; the callback runs later, on the source entity, when
    // the reply arrives.
    Object ans = eq.query(e);
    // The reply reuses this event's time, so it is stamped with the same simulated time rather
    // than a later one.
    e.sendEvent(getSrcEntityID(), PortID.SYSTEM_PORT,
        new EntityCallbackEvent(getTime(), e.getID(), PortID.SYSTEM_PORT, cb, ans));
  }

  public final ClassID registerClass(GalnonorClasses nc) {
    cid = nc.registerClass("EntityQueryEvent", "EntityEvent", "galnonor.kernel");
    return cid;
  }

  /**
   * Field order here must match writeExternal: query, then callback.
   */
  public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
    super.readExternal(objectInput);

    eq = (EntityQuery) objectInput.readObject();

    cb = (Callback) objectInput.readObject();
  }

  public EntityQueryEvent() {
  }

  public void writeExternal(ObjectOutput objectOutput) throws IOException {
    super.writeExternal(objectOutput);

    objectOutput.writeObject(eq);

    objectOutput.writeObject(cb);
  }

  public int getSize() {
    return 100;
  }
}
