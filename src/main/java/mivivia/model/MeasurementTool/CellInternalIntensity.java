/*
 * Reads a cell's internal current at time t, in amperes over seconds. The label is I_Int, or
 * NOT_I_Int when ToBeSent is false.
 */
package mivivia.model.MeasurementTool;

import mivivia.sim.run.RunnableCell;
import mivivia.util.module.BasicRunnableCell;

public class CellInternalIntensity extends MeasurementTool
{
	public double getValue(RunnableCell myCell,double t)
	{
		// The cast needs a BasicRunnableCell, otherwise ClassCastException is thrown.
		return ((BasicRunnableCell) myCell).getInternalIntensity(t);
	}

	public String toString()
	{
		String toAdd = null;
		if (ToBeSent)
			toAdd = new String();
		else
			toAdd = new String("NOT_");
		return toAdd + "I_Int";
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
		return new CellInternalIntensity();
	}

}
