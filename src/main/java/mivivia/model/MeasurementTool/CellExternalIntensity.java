/*
 * Reads a cell's external current at time t for a plot of seconds against amperes. The label is
 * I_Ext, or NOT_I_Ext when ToBeSent is false.
 */
package mivivia.model.MeasurementTool;

import mivivia.sim.run.RunnableCell;
import mivivia.util.module.BasicRunnableCell;

public class CellExternalIntensity extends MeasurementTool
{
	public double getValue(RunnableCell myCell, double t)
	{
		// Only a BasicRunnableCell works here; any other RunnableCell makes the cast throw
		// ClassCastException.
		return ((BasicRunnableCell) myCell).getExternalIntensity(t);
	}

	public String toString()
	{
		String toAdd = null;
		if (ToBeSent)
			toAdd = new String();
		else
			toAdd = new String("NOT_");
		return toAdd + "I_Ext";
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
		return new CellExternalIntensity();
	}

}
