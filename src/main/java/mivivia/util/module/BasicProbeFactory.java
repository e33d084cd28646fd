/*
 * Builds plain BasicRunnableCell instances for probes, holding a model object plus in and out port
 * numbers that both default to 1.
 */
package mivivia.util.module;

import mivivia.model.MeasurementTool.MeasurementSet;
import mivivia.sim.run.RunnableCell;
import mivivia.sim.run.RunnableCellFactory;
import mivivia.sim.run.SpikeSender;
import mivivia.sim.state.PopulationState;

public class BasicProbeFactory implements RunnableCellFactory, Cloneable, java.io.Serializable
{
	Object model;

	public void init(Object model)
	{
		this.model = model;
	}

	int inPort = 1;

	int outPort = 1;

	public void setInPort(int inport)
	{
		inPort = inport;
	}

	public void setOutPort(int outport)
	{
		outPort = outport;
	}

	public int getInPort()
	{
		return inPort;
	}

	public int getOutPort()
	{
		return outPort;
	}

	/**
	 * Creates a BasicRunnableCell, not a BasicProbe.
	 */
	public RunnableCell makeRunnableCell(PopulationState parent, int id,
			int index, SpikeSender spikeSender)
	{
		return new BasicRunnableCell(this, parent, id, index, spikeSender);
	}

	public void setModel(Object model)
	{
		this.model = model;
	}

	public Object getModel()
	{
		return model;
	}
	/**
	 * Registers no measurements.
	 */
	public void setFactory(MeasurementSet MeasurementList,String name)
	{
			
	}
	public boolean IsProbe(){return true;}
}
