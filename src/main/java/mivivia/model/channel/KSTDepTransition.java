package mivivia.model.channel;

import mivivia.core.DValue;

/**Transition with a time dependent rate. The rate follows:
<pre>
 r = r_alpha + (1/r_beta)*exp( 1 - (refTime - t)/b )
</pre>
This type of transition only makes sense if there is at
least one V dependent transition. Occupancy will not change
without any V dependence.*/
public class KSTDepTransition extends KSTransition
{
	/**
	 * The formula divides by r_beta, so the rate is defined only for a nonzero r_beta.
	 */
	public DValue alpha = new DValue ();
	public DValue beta = new DValue ();

	public KSTDepTransition ()
	{
		super ();
	}

	public KSTDepTransition (String name)
	{
		super (name);
	}
}
