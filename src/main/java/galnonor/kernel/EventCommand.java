/*
 * Command that hands an event to the receiving kernel through eventRmt, together with the source
 * entity and port it carries. The externalised form is source, id, port, blocking flag and then
 * the event. Its size estimate adds 25 to the event's own size.
 */
package galnonor.kernel;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Event;

public class EventCommand extends CommandObj implements Externalizable {
  int srce;
  short pid;
  Event ev;

  public final String getType() {
    return "Event Command";
  }

  public EventCommand(int id, int srce, short pid, Event ev) {
    super(id);
    this.srce = srce;
    this.pid = pid;
    this.ev = ev;
  }

  public final void doit(SimKernel sk) {
    try {
      sk.eventRmt(id, srce, pid, ev);
    } catch (Exception e) {
      System.out.println("Event Command Exception " + e);
      e.printStackTrace();
    }
  }

  public EventCommand() {
    super(0);
    srce = 0;
    pid = 0;
  }

  /**
   * Order must match writeExternal: srce comes before id here, unlike in EventToCommand.
   */
  public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
    srce = objectInput.readInt();

    id = objectInput.readInt();

    pid = objectInput.readShort();

    blocking = objectInput.readBoolean();

    ev = (Event) objectInput.readObject();
  }

  public void writeExternal(ObjectOutput objectOutput) throws IOException {
    objectOutput.writeInt(srce);

    objectOutput.writeInt(id);

    objectOutput.writeShort(pid);

    objectOutput.writeBoolean(blocking);

    objectOutput.writeObject(ev);
  }

  public final boolean isDelayed() {
    // Delayed status comes from the event, so ev must be set.
    return ev.IsDelayedEvent();
  }

  public int getSize() {
    return 25 + ev.getSize();
  }
}
