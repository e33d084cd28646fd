package galnonor.mivivia;

import galnonor.iface.ConnectionRequest;
import galnonor.iface.DestMethod;

/**
 * Adapts a mivivia connection request to the galnonor ConnectionRequest interface.
 */
public final class GalnonorConnectionRequest implements ConnectionRequest {
    mivivia.sim.run.ConnectionRequest cr;
    
    public GalnonorConnectionRequest(mivivia.sim.run.ConnectionRequest c){
        cr=c;
    }
    
    public int getSrcEntityID() {
        return cr.getSrcID();  
    }
    
    /**
     * No entity index is available here; the call logs an error and returns 0.
     */
    public int getSrcEntityIndex() {
        System.out.println("Error: GalnonorConnectionRequest.getSrcEntityIndex called");
        return 0;  
    }
    
    public short getSrcPortID() {
        return cr.getSrcPortID();
    }
    
    public DestMethod getDestMethod() {
        // Wraps the mivivia dest method in a new adapter on each call.
        return new GalnonorDestMethodImpl(cr.getDestMethod());
    }
    
    public mivivia.sim.run.ConnectionRequest getMiviviaConnectionRequest() {
        return cr;
    }
}
