package mivivia.model.channel;

import mivivia.core.DValue;
import mivivia.core.Ref;
import mivivia.core.Set;

/**Class for Hodgkin-Huxley type of channels based on the HHGate element.*/
public class HHChannel extends Channel
{
	/**Specie involved in the conductance, the conductance that
	will be affected is the one of this specie immediately
	outside the membrane.*/
	public Ref permeantSpecie = new Ref ("Specie");

	//Reversal potential for the channel.
	public DValue Erev = new DValue ();

	//Maximum conductance.
	public DValue Gmax = new DValue ();

	//A list of HHGates.
	public Set gates = new Set ("HHGate");

	/**Corresponding to KS or HH type, if ohmic then it is a
	standard linear conductance, if incw then is is an
	inward rectifier type channel that follows Hodgkin-Huxley
	type equations.*/
	public String ivlaw = "ohmic";

	/**
	 * ivlaw starts as ohmic, the linear conductance. permeantSpecie is an unresolved Ref typed as
	 * Specie, and Erev and Gmax start as default DValues.
	 */
	public HHChannel ()
	{
		super ();
	}

	public HHChannel (String name)
	{
		super (name);
	}
}
