/*
 * Presents a galnonor entity as a mivivia ElementState. The ID is read from the entity on each
 * call, and setID does nothing, so this view cannot change the ID.
 */
package galnonor.mivivia;

import galnonor.iface.Entity;

import mivivia.sim.state.ElementState;

public final class MiviviaCellState implements ElementState {
    Entity en;
    
    public MiviviaCellState(Entity e) {
        en=e;
    }
    
    public void setID(int id) {
    }
    
    public int getID() {
        return en.getID();
    }
}
