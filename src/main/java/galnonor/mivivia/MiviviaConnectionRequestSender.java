package galnonor.mivivia;

import galnonor.iface.Entity;
import galnonor.iface.PortID;
import galnonor.kernel.ConnectionRequestEvent;

/** implementation of ConnectionRequestSender to allow different MiviVia models to
 * create connection requests
 */

public final class MiviviaConnectionRequestSender implements mivivia.sim.run.ConnectionRequestSender
{
        /**
         * Left null by the no-argument constructor; sendRequest dereferences it, so that instance
         * cannot send.
         */
        Entity srce;
	static boolean debug=false;

public  MiviviaConnectionRequestSender()
{
}

public MiviviaConnectionRequestSender(Entity srce)
{
this.srce=srce;
}
	
        /**
         * The event is addressed to the destination's SYSTEM_PORT and stamped with the sender's
         * own ID and local time, not the request's source ID.
         */
        public void sendRequest(mivivia.sim.run.ConnectionRequest ncr,int desteid,boolean BuildingConnection)
{
if (debug)
System.out.println("MiviviaConnectionRequestSender sending request from "+ncr.getSrcID()+"."+ncr.getSrcPortID()+" to "+desteid);
int deste=desteid;
short srcPort=ncr.getSrcPortID();
GalnonorDestMethodImpl dm=new GalnonorDestMethodImpl(ncr.getDestMethod());
galnonor.iface.ConnectionRequest cr=new GalnonorConnectionRequest(ncr);
		srce.sendEvent(deste,PortID.SYSTEM_PORT,new ConnectionRequestEvent(srce.getLocalTime(),srce.getID(),srcPort,cr,BuildingConnection));
}


        /**
         * Convenience form that builds the MiviVia request from its parts and sends it through the
         * overload above.
         */
        public void sendRequest(int srceid,short srcpid,int desteid,mivivia.sim.run.DestMethod dm,boolean BuildingConnection)
{mivivia.sim.run.ConnectionRequest ncr=new mivivia.sim.run.ConnectionRequest(srceid,srcpid,dm);
sendRequest(ncr,desteid,BuildingConnection);
}
}
