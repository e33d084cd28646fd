/*
 * Reads a cell's total current at time t, in amperes against seconds. The label is I_Tot, prefixed
 * NOT_ when ToBeSent is false.
 */
package mivivia.model.MeasurementTool;

import mivivia.sim.run.RunnableCell;
import mivivia.util.module.BasicRunnableCell;

public class CellIntensity extends MeasurementTool
{
	public double getValue(RunnableCell myCell,double t)
	{
		return ((BasicRunnableCell) myCell).getTotalIntensity(t);
	}

	public String toString()
	{
		// This empty string is always replaced by one of the two branches below.
		String toAdd = new String();
		if (ToBeSent)
			toAdd = new String();
		else
			toAdd = new String("NOT_");
		return toAdd + "I_Tot";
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
		return new CellIntensity();
	}

}
