/*
 * Base for events that act directly on an entity. Subclasses override doOnEntity, and
 * isEntityEvent returning true marks them for that kind of dispatch. Serialization only forwards
 * to Event and adds no fields.
 */
package galnonor.kernel;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.ClassID;
import galnonor.iface.Entity;
import galnonor.iface.Event;
import galnonor.iface.GalnonorClasses;
import galnonor.iface.Time;

public class EntityEvent extends Event {
  /**
   * Shared debug flag, also read by subclasses such as EntityQueryEvent.
   */
  static boolean debug = false;

  public EntityEvent(Time t, int srce, short srcport) {
    super(t, srce, srcport);
  }

  /**
   * Subclasses must override this; the base version only prints an error.
   */
  public void doOnEntity(Entity e) {
    System.out.println("Error - raw EntityEvent called");
  }

  public ClassID registerClass(GalnonorClasses nc) {
    cid = nc.registerClass("EntityEvent", "Event", "galnonor.kernel");
    return cid;
  }

  public final boolean isEntityEvent() {
    return true;
  }

  public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
    super.readExternal(objectInput);
  }

  public EntityEvent() {
  }

  public void writeExternal(ObjectOutput objectOutput) throws IOException {
    super.writeExternal(objectOutput);
  }

  public int getSize() {
    return 40;
  }
}
