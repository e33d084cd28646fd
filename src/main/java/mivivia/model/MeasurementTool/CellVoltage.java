/*
 * Samples a cell's voltage at time t, giving points in seconds against volts. toString yields V,
 * or NOT_V when ToBeSent is false.
 */
package mivivia.model.MeasurementTool;

import mivivia.sim.run.RunnableCell;
import mivivia.util.module.BasicRunnableCell;

/*
 * Special class to monitor the RunnableCell Voltage
 */
public class CellVoltage extends MeasurementTool
{
	public double getValue(RunnableCell myCell,double t)
	{
		// Needs a BasicRunnableCell; any other RunnableCell fails the cast.
		return ((BasicRunnableCell) myCell).getVoltage(t);
	}

	public String toString()
	{
		String toAdd = null;
		if (ToBeSent)
			toAdd = new String();
		else
			toAdd = new String("NOT_");
		return toAdd + "V";
	}
	public String getXUnit()
	{
		return "Time(s)";
	}
	public String getYUnit()
	{
		return "Voltage(V)";
	}
	public Object Clone()
	{
		return new CellVoltage();
	}

}
