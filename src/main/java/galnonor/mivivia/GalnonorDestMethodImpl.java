/*
 * Adapts a mivivia DestMethod to galnonor's destination-method role. considerRequest wraps the
 * incoming request, builds a MiviviaConnectionMaker for the destination entity, and hands both,
 * together with that entity's cell state, to the mivivia method. If the request is accepted, it
 * returns a GalnonorConnectionImpl whose delay is the one the maker recorded.
 */
package galnonor.mivivia;

import java.util.Hashtable;

import galnonor.iface.Connection;
import galnonor.iface.ConnectionRequest;
import galnonor.iface.Entity;
import galnonor.iface.Time;
import galnonor.implementation.DestMethodImpl;

import mivivia.sim.run.DestMethod;
import mivivia.sim.state.ElementState;

public final class GalnonorDestMethodImpl extends DestMethodImpl {
    DestMethod dm;
    /**
     * A static flag shared by all instances that only gates the trace print.
     */
    static boolean  debug=false;
    
    public GalnonorDestMethodImpl(DestMethod dm){
        this.dm=dm;
    }
    
    public DestMethod getMiviviaDestMethod() {
        return dm;
    }
    
    public void init(String name, Hashtable params) {
        
    }
    
    /**
     * Lets the mivivia dest method decide on a request and, if accepted, builds the galnonor
     * connection.
     */
    public Connection considerRequest(Entity deste, ConnectionRequest cr, boolean BuildingConnection) {
        ElementState cState=null;
        if(debug)
           System.out.println("GalnonorDestMethodImpl considerRequest called");
        if(deste instanceof GalnonorEntityImpl) {
            GalnonorEntityImpl ndeste=(GalnonorEntityImpl)deste;
            cState=ndeste.getRunnableCell().getState();
        }else {
            // The call still goes ahead in this case, with a null cell state.
            System.out.println("GalnonorDestMethodImpl considerRequest error : deste not a GalnonorEntityImpl");
        }
	MiviviaConnectionRequest ncr=new MiviviaConnectionRequest(cr);
	MiviviaConnectionMaker cMaker=new MiviviaConnectionMaker(deste, ncr,dm);
	// This must run before cMaker.getDelay() below, because makeConnection is what stores the
	// delay. If the request is accepted without calling it, the maker's default of 1 is used.
	boolean made=dm.considerRequest(cMaker, cState, ncr, BuildingConnection);
        GalnonorConnectionImpl nci=null;
        if(made) {
            // The connection ID starts at -1. new Time(...).t turns the double delay into the long
            // that GalnonorConnectionImpl packs.
            nci=new GalnonorConnectionImpl(ncr.getSrcID(), ncr.getSrcPortID(),
            deste.getID(), dm.getDstPortID(), -1, new Time(cMaker.getDelay()).t);
        }
	// Null means the mivivia method refused the request.
	return nci;
    }
}
