/*
 * HHRate stored as a DoubleArray of rates, with a point count, an x range, fill points and an
 * interpolation mode that defaults to "none".
 */
package mivivia.model.channel;

import mivivia.core.DoubleArray;

public class TabulatedHHRate extends HHRate
{
	public DoubleArray rates = new DoubleArray ();
	public int xpts;
	public double xmin;
	public double xmax;
	public int fillPoints;
	public String interpolation = "none";

	public TabulatedHHRate ()
	{
		super ();
	}

	public TabulatedHHRate (String name)
	{
		super (name);
	}
}
