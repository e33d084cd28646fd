package mivivia.model.channel;

import mivivia.core.NamedObject;
import mivivia.core.Ref;

/**Modify forward and backward rates of a previously defined
transition relative to the rate it has when defined.*/
public class KSRelativeTransition extends NamedObject
{
	public Ref transition = new Ref ("KSTransition");
	/**
	 * Factors scale the referenced transition's original rates, e.g. 2.0 doubles one; both default
	 * to 0.0.
	 */
	public double forwardFactor;
	public double backwardFactor;

	public KSRelativeTransition ()
	{
		super ();
	}

	public KSRelativeTransition (String name)
	{
		super (name);
	}
}
