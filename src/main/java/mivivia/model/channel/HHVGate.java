/*
 * Voltage counterpart of HHCGate: it has the same rate, time unit and flag fields, but a
 * voltageUnit and vmin/vmax take the place of the concentration unit, range and pool reference.
 */
package mivivia.model.channel;

import mivivia.core.Ref;

public class HHVGate extends HHGate
{
	public HHRate forwardRate = new HHRate ();
	public HHRate backwardRate = new HHRate ();
	public Ref timeUnit = new Ref ("Unit");
	public Ref voltageUnit = new Ref ("Unit");
	public double vmin;
	public double vmax;
	public boolean instantCalculation = false;
	public boolean useState = false;

	public HHVGate ()
	{
		super ();
	}

	public HHVGate (String name)
	{
		super (name);
	}
}
