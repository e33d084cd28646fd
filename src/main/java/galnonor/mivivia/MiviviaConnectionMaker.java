package galnonor.mivivia;

import galnonor.iface.Entity;
import galnonor.iface.Time;
import galnonor.implementation.ConnectionImpl;
import galnonor.implementation.EntityImpl;
import galnonor.kernel.BasicKernel;
import galnonor.kernel.SimSystem;

import mivivia.sim.run.ConnectionMaker;
import mivivia.sim.run.ConnectionRequest;
import mivivia.sim.run.DestMethod;

/**
 *
 *  MiviviaConnectionMaker is given to a DestMethod so that it can
 *  register the connections it wants with the simulator kernel.
 *  It knows the destination entity and, optionally, the connection request
 *  that is being processed.
 *
 *  If it is provided with a connection request, then it can be used to generate the remote half of the connection
 *
 */
public final class MiviviaConnectionMaker implements ConnectionMaker {
    Entity deste;
    ConnectionRequest cr;
    DestMethod dm;
    
    public MiviviaConnectionMaker() {
        
    }
    
    public MiviviaConnectionMaker(Entity deste, ConnectionRequest cr,DestMethod dm){
        this.deste=deste;
        this.cr=cr;
        this.dm=dm;
    }
    
    /**
     * Returns the ID of the destination entity.
     */
    public int getDstID(){
        return deste.getID();
    }
    /**
     * Defaults to 1 until makeConnection records a delay.
     */
    private double delay=1;
    /**
     * Makes the connection and registers it with the kernel.
     * Returns the connection ID assigned to the incoming connection.
     */
    
    public int makeConnection(int srcID, short srcPortID, int dstID, short dstPortID, double delay, boolean BuildingConnection) {
        this.delay=delay;
        int cid;
        // Delay is converted to kernel time units before the connection is built.
        ConnectionImpl ci=new ConnectionImpl(srcID, srcPortID, (EntityImpl)deste, dstPortID, new Time(delay).t);
        BasicKernel bk=(BasicKernel) SimSystem.getKernel();
		// The incoming connection is registered against the processor owning the source entity.
		int srcproc=bk.getEntityProcessor(srcID);
		cid=bk.addInConnection(srcproc, ci,BuildingConnection);
        return cid;
    }
    
    public int makeConnection( short dstPortID, double delay, boolean BuildingConnection) {
        // Needs the constructor that supplied a request; with the empty constructor cr and deste
        // are null.
        return makeConnection(cr.getSrcID(),cr.getSrcPortID(), getDstID(),dstPortID,delay, BuildingConnection);
    }
    
    public double getDelay() {
        return delay;
    }
}
