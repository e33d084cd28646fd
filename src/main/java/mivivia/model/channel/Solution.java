package mivivia.model.channel;

import mivivia.core.DValue;
import mivivia.core.NamedObject;

/**Intra and extra cellular solutions.*/

public class Solution extends NamedObject
{
	//Name of the ion (naming follows Genesis).
	public String ionName = "Na";

	//Valency
	public int valency = 1;

	//Initial concentration
	public DValue initialConcentration =
		new DValue (0.0, "mol");

	/**
	 * Defaults describe Na with valency 1 and zero initial concentration in mol.
	 */
	public Solution ()
	{
		super ();
	}

	public Solution (String name)
	{
		super (name);
	}
}
