package mivivia.model.channel;

import mivivia.core.DoubleArray;

/**Subclass of HHGate that contains rate definitions as tabulated values.
*/
public class TabulatedHHVGate extends HHGate
{
	//Array of voltage values (in linear units).
	public DoubleArray voltagePoints = new DoubleArray ();

	//Array of forward rate values (in linear units).
	public DoubleArray forwardRates = new DoubleArray ();

	//Array of backward rate values (in linear units).
	public DoubleArray backwardRates = new DoubleArray ();

	/**Interpolation type for the table values, values
	currently allowed are linear.*/
	public String interpolation = "linear";

	/**
	 * Entries at the same index pair a voltage with its forward and backward rates, so the three
	 * arrays should have the same length.
	 */
	public TabulatedHHVGate ()
	{
		super ();
	}

	public TabulatedHHVGate (String name)
	{
		super (name);
	}
}
