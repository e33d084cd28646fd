package mivivia.model.channel;

import mivivia.core.DValue;
import mivivia.core.Ref;

/**Kinetic scheme transition with rate dependence on a
splecified specie concentration. The concentration is the one
outside the membrane (next to the channel). The rate
equation follows
<pre>
	r = r_max / 1 + (Kd/c)^cpow)^vpow
</pre>
Where cpow and epow are integers and r_max and Kd are a
reaction rate and a dissociation constant expressed separately. Kd
has units of Molarity.*/
public class KSConcDepTransition extends KSTransition
{
	/**
	 * Kd is in molarity and is compared against the concentration of the referenced specie just
	 * outside the membrane.
	 */
	public DValue Kd = new DValue ();
	public DValue tau=new DValue ();

	//Specie whose concentration is involved
	public Ref specie = new Ref ("Specie");

	public KSConcDepTransition ()
	{
		super ();
	}

	public KSConcDepTransition (String name)
	{
		super (name);
	}
}
