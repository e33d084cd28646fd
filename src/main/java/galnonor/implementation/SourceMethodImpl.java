/*
 * Sends connection requests from a source entity's port srcPort to each entity of a destination
 * population. Each request goes out as a ConnectionRequestEvent on the system port, stamped with
 * the source's local time.
 */
package galnonor.implementation;

import java.util.Hashtable;

import galnonor.iface.ConnectionRequest;
import galnonor.iface.DestMethod;
import galnonor.iface.Entity;
import galnonor.iface.Population;
import galnonor.iface.PortID;
import galnonor.iface.SourceMethod;
import galnonor.kernel.ConnectionRequestEvent;

public class SourceMethodImpl implements SourceMethod {

   protected short srcPort;

   /**
    * With this constructor srcPort keeps Java's default of 0.
    */
   public SourceMethodImpl () {
   }

   public SourceMethodImpl (short p) {
      srcPort = p;
   }

   public void sendRequests (Entity srce, 
			     Population destPop, DestMethod dm, boolean BuildingConnection) {
      // One request naming the source entity, srcPort and dm is built, and that same object is
      // sent to every destination.
      ConnectionRequest cr = new ConnectionRequestImpl(srce.getID(),
                                                       srcPort, dm);
      bcastRequest(srce,destPop,cr,BuildingConnection);
   }

   public final void sendRequest (Entity srce, int deste, ConnectionRequest cr, boolean BuildingConnection) {
      srce.sendEvent(deste, PortID.SYSTEM_PORT, new
		      ConnectionRequestEvent(srce.getLocalTime(), srce.getID(), srcPort, cr, BuildingConnection));
   }

   public final void bcastRequest (Entity srce, Population destPop,ConnectionRequest cr, boolean BuildingConnection) {
	// Indices run from 0 to getNumEnts()-1, so an empty population sends nothing.
	for (int i=0;i<destPop.getNumEnts();i++) {
	   sendRequest(srce,destPop.getEntityID(i),cr, BuildingConnection);
	}
   }

   public void init(String ID, Hashtable tab) {} 
}
