package mivivia.model.channel;

import mivivia.core.DValue;
import mivivia.core.NamedObject;
import mivivia.core.Ref;

/**Specie in a permeation pore.*/
public class PorePermeator extends NamedObject
{
	//Permeator specie
	public Ref specie = new Ref ("Specie");

	//Relative conductance
	public DValue conductance = new DValue ();

	/**
	 * A permeator with 2.0 gets twice the share of one with 1.0.
	 */
	public PorePermeator ()
	{
		super ();
	}

	public PorePermeator (String name)
	{
		super (name);
	}
}
