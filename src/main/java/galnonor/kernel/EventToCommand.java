/*
 * Command that asks the receiving kernel, through eventRmt, to deliver an event from a given
 * source entity and port to a given destination entity and port. It is externalised as id, source
 * entity, source port, destination entity, destination port, blocking flag and then the event.
 */
package galnonor.kernel;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Event;

public class EventToCommand extends CommandObj implements Externalizable {
  int srce;
  short srcpid;
  int deste;
  short destpid;
  Event ev;
  static boolean debug = false;

  public final String getType() {
    return "EventTo Command";
  }

  /**
   * Fills every field with -1 and an empty Event, so toString and getSize work even before
   * readExternal runs.
   */
  public EventToCommand() {
    super(-1);
    srce = -1;
    srcpid = -1;
    deste = -1;
    destpid = -1;
    ev = new Event();

  }

  public EventToCommand(int id, int srce, short srcpid, int deste, short destpid, Event ev) {
    super(id);
    this.srce = srce;
    this.srcpid = srcpid;
    this.ev = ev;
    this.deste = deste;
    this.destpid = destpid;
  }

  public final void doit(SimKernel sp) {
    if (debug) {
      System.out.println("EventToCommand calling doit " + this.toString());
    }

    try {
      sp.eventRmt(id, srce, srcpid, deste, destpid, ev);
    } catch (Exception e) {
      System.err.println(e);
      e.printStackTrace();
    }
    if (debug) {
      System.out.println("EventToCommand called doit OK ");
    }
  }

  public final String toString() {
    return this.getType() + " src:" + srce + "," + srcpid + " dest:" + deste + "," + destpid +
        " Event:" + ev;
  }

  /**
   * Reads in the exact order writeExternal writes; any change must be made on both sides.
   */
  public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
    id = objectInput.readInt();

    srce = objectInput.readInt();

    srcpid = objectInput.readShort();

    deste = objectInput.readInt();

    destpid = objectInput.readShort();

    blocking = objectInput.readBoolean();

    ev = (Event) objectInput.readObject();
  }

  public void writeExternal(ObjectOutput objectOutput) throws IOException {
    objectOutput.writeInt(id);

    objectOutput.writeInt(srce);

    objectOutput.writeShort(srcpid);

    objectOutput.writeInt(deste);

    objectOutput.writeShort(destpid);

    objectOutput.writeBoolean(blocking);

    objectOutput.writeObject(ev);
  }

  public final Event getEvent() {
    return ev;
  }

  public int getSize() {
    // Adds 31 to the event's own size; for example, an event of size 40 gives 71.
    return 31 + ev.getSize();
  }
}
