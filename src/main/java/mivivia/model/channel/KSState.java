package mivivia.model.channel;

import mivivia.core.DValue;
import mivivia.core.NamedObject;

/**Class for a state of a Chemical Kinetics model.*/
public class KSState extends NamedObject
{
	/**Relative conductance compared to the conductance of this
	channel.*/
	public DValue relativeConductance = new DValue ();

	/**
	 * A fraction of the channel conductance, e.g. 0.5 means half.
	 */
	public KSState ()
	{
		super ();
	}

	public KSState (String name)
	{
		super (name);
	}
}
