package mivivia.model.channel;

import mivivia.core.DValue;
import mivivia.core.NamedObject;

/**Chemical species are defined in the Specie element.  Particular
species like Na, Ca ions, etc. are defined from the Specie element.  Ionic
selectivity of ion channels is described by assigning different
permeabilites or conductances to the different species that can be present in
the channel depending on the specie for which it is selective in a relative
way complying with a particular selectivity sequence.*/

public class Specie extends NamedObject
{
	/**Symbol that identifies this type of specie. When a channel
	description uses a Specie with a particular symbol then it
	should reference a Specie with that symbol, if there are
	no Species in that channel description with that symbol, then
	an appropriate substance from the generic specie database will
	be provided by the simulator.*/
	public String symbol = "";

	//Specie valency (for ions).
	public int valency;

	//Mobility.
	public DValue mobility = new DValue ();

	/**
	 * valency has no initializer and defaults to 0, unlike Solution's 1. symbol starts empty and
	 * needs setting before channel descriptions can reference this specie by it.
	 */
	public Specie ()
	{
		super ();
	}

	public Specie (String name)
	{
		super (name);
	}
}
