/*
 * Delivers a connection request to a candidate destination entity, whose destination method
 * decides whether to accept it. Exactly one reply goes back to the requesting entity's system
 * port. An accepted connection travels with a confirm callback when building, or with a remove
 * callback otherwise. A refusal gets a cancel callback with a fixed Integer payload. The confirm
 * callback adds the outgoing connection on the requester.
 */
package galnonor.kernel;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.ClassID;
import galnonor.iface.Connection;
import galnonor.iface.ConnectionRequest;
import galnonor.iface.DestMethod;
import galnonor.iface.Entity;
import galnonor.iface.GalnonorClasses;
import galnonor.iface.PortID;
import galnonor.iface.Time;

public class ConnectionRequestEvent extends EntityEvent {
  ConnectionRequest cr;
  /**
   * Passed to considerRequest, and also selects between the confirm and remove replies for an
   * accepted connection.
   */
  boolean BuildingConnection;

  public ConnectionRequestEvent(Time t, int srce, short srcport,
                                ConnectionRequest cr,
                                boolean BuildingConnection) {
    super(t, srce, srcport);
    this.cr = cr;
    this.BuildingConnection = BuildingConnection;
  }

  public void doOnEntity(Entity e) {
    // pass to dest method to see if it wants this connection

    DestMethod dm = cr.getDestMethod();

    // tell entity to check it out

    Connection c = dm.considerRequest(e, cr, BuildingConnection);

    // A null result from considerRequest means the request was refused.
    if (c != null) {
      //handle callbacks to get back accepted connections and confirm

      if (BuildingConnection == true) {
        e.sendEvent(getSrcEntityID(), PortID.SYSTEM_PORT,
                    new EntityCallbackEvent(getTime(), e.getID(),
                                            PortID.SYSTEM_PORT,
                                            new ConfirmCallback(), c));
      } else {
        e.sendEvent(getSrcEntityID(), PortID.SYSTEM_PORT,
                    new EntityCallbackEvent(getTime(), e.getID(),
                                            PortID.SYSTEM_PORT,
                                            new RemoveCallback(), c));
      }
    }
    else {

      //refused
      e.sendEvent(getSrcEntityID(), PortID.SYSTEM_PORT,
                  new EntityCallbackEvent(getTime(), e.getID(),
                                          PortID.SYSTEM_PORT,
                                          new CancelCallback(),
                                          new Integer(42)));
    }
  }

  /**
   * Registers under its name with EntityEvent as parent, and stores the returned ID in cid.
   */
  public ClassID registerClass(GalnonorClasses nc) {
    cid = nc.registerClass("ConnectionRequestEvent", "EntityEvent",
                           "galnonor.kernel");
    return cid;
  }


  public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
    super.readExternal(objectInput);
    cr = (ConnectionRequest) objectInput.readObject();
    // Read in the same order that writeExternal writes them: superclass state, request, flag.
    BuildingConnection = objectInput.readBoolean();
  }


  public ConnectionRequestEvent() {}


  public void writeExternal(ObjectOutput objectOutput) throws IOException {
    super.writeExternal(objectOutput);
    objectOutput.writeObject(cr);
    objectOutput.writeBoolean(BuildingConnection);
  }

  public int getSize() {
    return 100;
  }
}
