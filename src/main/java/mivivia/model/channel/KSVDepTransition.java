package mivivia.model.channel;

import mivivia.core.DValue;

/*
	r = r_max*exp(gamma*V*z)
	gamma = FA/RT
	z represents charge and the direction of the field (in and out has
	opposite effects.
*/
/**Transition with voltage dependent rate
*/
public class KSVDepTransition extends KSTransition
{
	/**
	 * At V = 0 the exponent is zero, so the rate equals r_max; the sign of z sets the direction.
	 */
	public DValue z = new DValue ();
	public DValue gamma = new DValue ();
	public DValue r_max = new DValue ();

	public KSVDepTransition ()
	{
		super ();
	}

	public KSVDepTransition (String name)
	{
		super (name);
	}
}
