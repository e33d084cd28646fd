/*
 * Serializable contract exposing a size and a per-index setEntityPos on a PositionState.
 */
package mivivia.model.network;

import java.io.Serializable;

import mivivia.sim.state.PositionState;

public interface PositionModule extends Serializable {
    
	void setEntityPos(PositionState ps, int iPos);
	public int getSize();
}
