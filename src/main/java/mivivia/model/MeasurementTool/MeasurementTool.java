/*
 * Base measurement that always reads 0 and has empty units. The subclasses override getValue, the
 * units, toString and Clone to read a real quantity from a cell at time t.
 */
package mivivia.model.MeasurementTool;

import mivivia.core.Clonable;
import mivivia.sim.run.RunnableCell;

/*
 * Measurement Tools are used for monitoring purpose
 * They read a value from a RunnableCell
 */
public class MeasurementTool implements Clonable
{
	/**
	 * Read by toString to mark whether the measured values are sent. Since it starts false, every
	 * fresh object or clone starts unsent.
	 */
	public boolean ToBeSent= false;

	public double getValue(RunnableCell obj,double t){return 0;}
	@Override
	public String toString()
	{
		String toAdd = new String();
		if (ToBeSent)
			toAdd = new String("_true");
		else
			toAdd = new String("_false");
		String str = getClass().getName();
		int i = str.lastIndexOf('.');
		if (i > 0)
			str = str.substring(i + 1);

		// For example, a base tool with ToBeSent false prints MeasurementTool_false.
		return str + toAdd;
	}
	public String getXUnit()
	{
		return "";
	}
	public String getYUnit()
	{
		return "";
	}
	public Object Clone()
	{
		return new MeasurementTool();
	}
}
