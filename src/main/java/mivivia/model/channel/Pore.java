package mivivia.model.channel;

import mivivia.core.DValue;
import mivivia.core.NamedObject;
import mivivia.core.Set;

/**Permeation pores that can be permeable to many species.
Channels using this element have a conductance that is
divided among all species that this pore can
permeate.*/
public class Pore extends NamedObject
{
	/**Permeators is a set of species that can permeate through
	this pore.*/
	public Set permeators = new Set ("PorePermeator");

	/**Corresponding to KS or HH type, if ohmic then it is a
	standard linear conductance, if incw then is is an
	inward rectifier type channel that follows Hodgkin-Huxley
	type equations.*/
	public String ivlaw = "ohmic";

	//Reversal potential
	public DValue Erev = new DValue ();

	/**
	 * Erev starts as a default DValue and ivlaw as ohmic; the channel conductance is shared among
	 * the permeators by their relative conductances.
	 */
	public Pore ()
	{
		super ();
	}

	public Pore (String name)
	{
		super (name);
	}
}
