/*
 * Reads a cell's average synapse intensity for plotting over time in amperes. Its label is
 * AvSynIntensity, with a NOT_ prefix when ToBeSent is false.
 */
package mivivia.model.MeasurementTool;

import mivivia.model.Synapse_nml.SynapticCell;
import mivivia.sim.run.RunnableCell;

public class AverageSynapseIntensity extends MeasurementTool
{
	public double getValue(RunnableCell myCell,double t)
	{
		// The cell must be a SynapticCell or the cast throws ClassCastException, and t is ignored.
		return ((SynapticCell) myCell).getAverageIntensitySynapse();
	}

	public String toString()
	{
		String toAdd = null;
		if (ToBeSent)
			toAdd = new String();
		else
			toAdd = new String("NOT_");
		return toAdd + "AvSynIntensity";
	}
	public String getXUnit()
	{
		return "Time(s)";
	}
	public String getYUnit()
	{
		return "Intensity(A)";
	}
	public Object Clone()
	{
		return new AverageSynapseIntensity();
	}

}
