package mivivia.model.channel;

import mivivia.core.Ref;
import mivivia.core.Set;

/**Class for generic channel based on a multi-state
Chemical Kinetics model.*/
public class KSChannel extends Channel
{
	/**
	 * States and transitions are kept in separate sets; each transition names its source and
	 * target states by Ref.
	 */
	public Set states = new Set ("KSState");
	public Set transitions = new Set ("KSTransition");

	/**Reference to the pore object, if the Pore is a part of this
	KSChannel object then use ./name to make a reference, otherwise
	use ../../PoreName to make a reference.*/
	public Ref pore = new Ref ("Pore");

	public KSChannel ()
	{
		super ();
	}

	public KSChannel (String name)
	{
		super (name);
	}
}
