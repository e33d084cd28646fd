package galnonor.implementation;

import java.util.Hashtable;

import galnonor.iface.Connection;
import galnonor.iface.ConnectionRequest;
import galnonor.iface.DestMethod;
import galnonor.iface.Entity;
import galnonor.iface.Time;
import galnonor.kernel.BasicKernel;
import galnonor.kernel.SimSystem;

/**
 * This class allows an Entity to request the auto-wiring of a projection
 * in a consistent way.
 * 
 *
 */
public class DestMethodImpl implements DestMethod
{
	protected short destPort;
	protected Time delay;
	/** Empty Constructor */
	public DestMethodImpl() { }
	public DestMethodImpl(short destPort, Time delay)
	{
		this.destPort = destPort;
		this.delay = delay;
	}

	public final short getDestPort() {return destPort;}
	public final Time getDelay() {return delay;}
	
	/** Builds a ConnectionSpec for the request to the destination
	 * Entity and registers the matching connection with the kernel.
	 * 
	 * @param deste -  The Destination Entity
	 * @param cr - the Connection Request
	 * @param BuildingConnection - is this method called from a building connection 
	 * pattern
	 */
	public Connection considerRequest(Entity deste, ConnectionRequest cr,
									  boolean BuildingConnection)
	{
		// The spec takes the destination ID from deste and the port and delay from this object.
		// delay must be non-null, and the empty constructor leaves it null.
		Connection c = new ConnectionSpec(cr.getSrcEntityID(), cr.getSrcPortID(),
							deste.getID(), destPort, delay.t);
		makeConnection(deste,c,BuildingConnection);
		return c;
						
	}
	
	public final int makeConnection(Entity deste, Connection c,
									boolean BuildingConnection)
	{
		// deste must be an EntityImpl, because the runtime connection holds the destination entity
		// object itself.
		ConnectionImpl ci = new ConnectionImpl(
				  c.getSrcEntityID(), c.getSrcPortID(), (EntityImpl)deste ,
				  c.getDstPortID(), c.getDelay());
		BasicKernel bk = (BasicKernel) SimSystem.getKernel();
	// The connection is registered with the processor that owns the source entity. The kernel
	// returned by SimSystem must be a BasicKernel.
	int srcproc = bk.getEntityProcessor(c.getSrcEntityID());
	int cid = bk.addInConnection(srcproc, ci, BuildingConnection);
	// Returns the connection ID assigned by the kernel.
	return cid;
	}
	
	public void init(String s, Hashtable h)
	{
		
	}
}
