/*
 * Query returning an entity's id, name, position and shape as ShapeData. Entities without position
 * state are placed on the negative x axis by id with no shape; for example, id 4 goes to (-4, 0,
 * 0).
 */
package galnonor.renderer;

import galnonor.iface.Entity;
import galnonor.iface.EntityQuery;
import galnonor.implementation.Shape;
import galnonor.kernel.Pos;

import mivivia.sim.state.PositionState;

final class GetPos extends EntityQuery {
    public Object query(Entity e) {
	try {
	    PositionState state = (PositionState) e;
	    if (state.getShape() == null) {
		// Gives a shapeless entity a default red sphere of size 0.3 and stores it back on the
		// entity.
		state.setShape(new Shape("red", "sphere", 0.3));
	    }
	    return new ShapeData(e.getID(), e.getName(), 
				    new Pos(state.getXPos(),state.getYPos(),state.getZPos()), (Shape)state.getShape());
	} catch (ClassCastException ex) {
	    return new ShapeData(e.getID(), e.getName(), 
				    new Pos(-e.getID(), 0, 0), null);
	}
    }
}
