package mivivia.model.channel;

import mivivia.core.NamedObject;
import mivivia.core.Ref;

/**Transition between two states for Chemical Kinetics model.*/
public class KSTransition extends NamedObject
{
	//Source state for this transition
	public Ref sourceState = new Ref ("KSState");

	//Target state for this transition
	public Ref targetState = new Ref ("KSState");

	/**
	 * Direction runs from sourceState to targetState; both Refs start unresolved and are typed as
	 * KSState.
	 */
	public KSTransition ()
	{
		super ();
	}

	public KSTransition (String name)
	{
		super (name);
	}
}
