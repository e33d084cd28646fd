/*
 * Membership, IDs and the live element count are all read from the PopulationState. The superclass
 * is built with an empty name and the count as it stood at construction. Local members are kept
 * separately, in a Vector that only this class fills.
 */
package galnonor.mivivia;

import java.util.List;
import java.util.Vector;

import galnonor.iface.Entity;
import galnonor.implementation.PopulationImpl;

import mivivia.sim.state.PopulationState;

/**
 * Population backed by a mivivia PopulationState; membership and IDs are delegated to it.
 */
public final class GalnonorPopulationImpl extends PopulationImpl {
    PopulationState pop;
    
    public GalnonorPopulationImpl(PopulationState pop) {
        // The superclass gets the count as it is now. Later additions show up in getNumEnts but
        // not in this constructor argument.
        super("", pop.getNumElements());
        this.pop = pop;
    }
    
    public int getID() {
        return pop.getID();
    }
    
    public void setID(int i) {
        pop.setID(i);
    }
    
    public int getNumEnts() {
        return pop.getNumElements();
    }
    
    public int getIndex(int eid) {
        return pop.getIndex(eid);
    }
    
    public int getEntityID(int i) {
        return pop.getElementID(i);
    }
    
    public boolean isMember(int eid) {
        return pop.isMember(eid);
    }
    
    public void addMember(int eid) {
        // Members added here get an empty name in the population state.
        pop.addElement(eid,"");
    }
    
    public Vector getMemberList() {
        // Builds a new Vector on every call, so changes to it do not reach the population state.
        // Every element must be an Integer or the cast throws.
        Vector ret=new Vector();
        List eids=pop.getElementIDs();
        for(int i=0;i<eids.size();i++) {
            ret.add(Integer.valueOf(((Integer)(eids.get(i))).intValue()));
        }
        return ret;
    }
    
    public boolean isLeaf() {
        return true;
    }
    
    /**
     * Returned directly by getLocalMembers, so callers share and can modify this same Vector.
     */
    Vector locals = new Vector();
    public void addLocalMember(Entity e) {
        locals.addElement(e);
    }
    
    public Vector getLocalMembers() {
        return locals;
    }
}
