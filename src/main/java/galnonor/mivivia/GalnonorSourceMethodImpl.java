/*
 * Sends a source cell's connection requests through a mivivia SourceMethod. It wraps the
 * destination population as a MiviviaPopulationState, takes the source cell's state, unwraps the
 * mivivia DestMethod from a GalnonorDestMethodImpl, and passes these with a request sender for the
 * source entity.
 */
package galnonor.mivivia;

import java.util.Hashtable;

import galnonor.iface.DestMethod;
import galnonor.iface.Entity;
import galnonor.iface.Population;
import galnonor.implementation.SourceMethodImpl;

import mivivia.sim.run.SourceMethod;
import mivivia.sim.state.ElementState;

public final class GalnonorSourceMethodImpl extends SourceMethodImpl {
    SourceMethod sm;
    
    public GalnonorSourceMethodImpl(SourceMethod sm) {
        this.sm=sm;
    }
    
    public void init(String name, Hashtable params) {
    }
    
    /**
     * Sends the source cell's connection requests to the destination population via the mivivia
     * source method.
     */
    public void sendRequests(Entity srce, Population destPop, DestMethod dm, boolean BuildingConnection) {
        MiviviaPopulationState ps=new MiviviaPopulationState(destPop);
        ElementState cs=null;
        // A source entity of another type leaves cs null, and the requests are still sent.
        if(srce instanceof GalnonorEntityImpl) {
            GalnonorEntityImpl nsrce=(GalnonorEntityImpl)srce;
            cs=nsrce.getRunnableCell().getState();
        } else
            System.out.println("BOUM!!! srce is not GalnonorEntityImpl");
        mivivia.sim.run.DestMethod ndm;
        // Only a GalnonorDestMethodImpl carries a mivivia DestMethod. Any other type results in
        // null being passed on.
        if(dm instanceof GalnonorDestMethodImpl)
            ndm=((GalnonorDestMethodImpl)dm).getMiviviaDestMethod();
        else {
            System.out.println("Error in GalnonorSourceMethodImpl.sendRequests - not a MiviviaDestMethod");
            ndm=null;
        }
        // Requests go out through a sender bound to the source entity.
        MiviviaConnectionRequestSender ns=new MiviviaConnectionRequestSender(srce);
        sm.sendRequests(ns, cs, ps, ndm, BuildingConnection);
    }
}
