/*
 * HHGate described by four DValues, namely the forward and backward rates, the gating charge and
 * gamma, each created empty per instance.
 */
package mivivia.model.channel;

import mivivia.core.DValue;

public class ThermodynamicHHVGate extends HHGate
{
	public DValue forwardRate = new DValue ();
	public DValue backwardRate = new DValue ();
	public DValue gatingCharge = new DValue ();
	public DValue gamma = new DValue ();


	public ThermodynamicHHVGate ()
	{
		super ();
	}

	public ThermodynamicHHVGate (String name)
	{
		super (name);
	}
}
