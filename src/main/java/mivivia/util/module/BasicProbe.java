/*
 * Runnable cell with no behaviour of its own, built from the same arguments as BasicRunnableCell.
 */
package mivivia.util.module;

import mivivia.sim.run.RunnableCellFactory;
import mivivia.sim.run.SpikeSender;
import mivivia.sim.state.PopulationState;

public class BasicProbe extends BasicRunnableCell
{
	public BasicProbe()
	{
		super();
	}
	public BasicProbe(RunnableCellFactory factory, PopulationState parent,
			int id, int index, SpikeSender spikeSender)
	{
		super(factory, parent, id, index, spikeSender);
	}


}
