/*
 * Channel database package with descriptive string metadata, an Erest value and a Set of Channel
 * objects, plus a getClassList naming its classes.
 */
package mivivia.model.channel;

import mivivia.core.DValue;
import mivivia.core.Pkg;
import mivivia.core.Set;

public class DBChannel extends Pkg
{
	public String description = "";
	public String author = "";
	public String keywords = "";
	public String uniqueID = "";
	public String notes = "";
	/**
	 * Unlike the other fields this starts as null, so check it before reading.
	 */
	public DValue Erest;
	public Set channels = new Set("Channel");

	public static String [] getClassList ()
	{
		// The same names as ChannelPkg's list, with DBChannel added first.
		String [] ret =
		{
			"DBChannel",
			"Channel",
			"ChannelPkg",
			"ConcenPool",
			"CurrentSource",
			"HHChannel",
			"HHGate",
			"HHCGate",
			"HHVGate",
			"TabulatedHHRate",
			"TabulatedHHGate",
			"TabulatedHHVGate",
			"ParameterizedHHVGate",
			"ThermodynamicHHVGate",
			"HHRate",
			"EquationHHRate",
			"ParameterizedHHRate",
			"KSChannel",
			"KSState",
			"KSTransition",
			"KSTDepTransition",
			"KSVDepTransition",
			"KSConcDepTransition",
			"KSRelativeTransition",
			"Pore",
			"PorePermeator",
			"Solution",
			"Specie",
		};

		return ret;
	}

	public DBChannel ()
	{
		super ();
	}
}
