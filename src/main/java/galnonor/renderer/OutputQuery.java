/*
 * Query run on an entity that must also be a PositionState. It packs the entity's x, y, z
 * position, its port-1 input connections, its id and its name into a Couple for the callback. It
 * has no fields, so externalization is empty.
 */
package galnonor.renderer;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Entity;
import galnonor.iface.EntityQuery;
import galnonor.kernel.Pos;

import mivivia.sim.state.PositionState;

final class OutputQuery extends EntityQuery implements Externalizable {

    public OutputQuery () {}

    public Object query (Entity deste) {
		PositionState state = (PositionState) deste;
		Pos pos = new Pos(state.getXPos(), state.getYPos(), state.getZPos());
        int[][] TempArray;
        TempArray = deste.getInConnections((short)1);
        return new Couple(pos,TempArray,deste.getID(),deste.getName());
    }

    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {}

    public void writeExternal(ObjectOutput objectOutput) throws IOException {}

}
