/*
 * Channel package holding a Set of Channel objects, with getClassList naming by simple name the
 * classes it lists.
 */
package mivivia.model.channel;

import mivivia.core.Pkg;
import mivivia.core.Set;

public class ChannelPkg extends Pkg
{
	public Set channels = new Set ("Channel");

	public static String [] getClassList ()
	{
		// Holds 27 unqualified names; DBChannel's list has exactly these plus DBChannel itself, in
		// a different order.
		String [] ret =
		{
			"Channel",
			"ChannelPkg",
			"HHChannel",
			"HHGate",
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
			"ConcenPool",
			"CurrentSource",
			"HHCGate",
			"HHVGate",
			"TabulatedHHRate",
		};

		return ret;
	}

	public ChannelPkg ()
	{
		super ();
	}
}
