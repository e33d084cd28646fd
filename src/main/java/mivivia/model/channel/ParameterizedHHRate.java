/*
 * HHRate given by six coefficients A through F, all zero by default, with references to its time
 * and voltage units.
 */
package mivivia.model.channel;

import mivivia.core.Ref;

public class ParameterizedHHRate extends HHRate
{
	public double A;
	public double B;
	public double C;
	public double D;
	public double E;
	public double F;
	public Ref timeUnit = new Ref ("Unit");
	public Ref voltageUnit = new Ref ("Unit");

	public ParameterizedHHRate ()
	{
		super ();
	}

	public ParameterizedHHRate (String name)
	{
		super (name);
	}
}
