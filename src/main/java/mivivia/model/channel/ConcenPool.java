package mivivia.model.channel;

import mivivia.core.DValue;
import mivivia.core.LoggedObject;
import mivivia.core.Set;

/**Concentration pool.  Concentration pools are specified by the value for B
which is the scaling between current and concentration change or as 1/B which
is the thickness of the compartment affected by fluxes throuth the membrane.
The parameter tau specifies an optional removal time constant, which is the
rate at which the pool tries to reach the equilibrium concentration with the
bulk concentration assumed to be 0 (Destexhe et al. 1993). The bulk
concentration is the one assigned in Neurospaces.
*/

public class ConcenPool extends LoggedObject
{
	/**Specifies the ratio between the intracellular
	concentration change in the compartment where the pool is
	assigned and the current flowing in the same
	compartment. It is related to thethickness of the
	compartment.*/
	public DValue B = new DValue ();

	/**Time constant for removal of concentration in the
	pool*/
	public DValue tau = new DValue ();

	/**Thickness of the pool without using B*/
	public DValue thickness = new DValue ();

	//Reference to the affected solution.
	public Solution solution;

	/**Set of current or conductance sources affecting this
	pool. If no sources are defined, then the pool is connected
	to all ionic conductances present at the compartment where
	it is assigned.*/
	public Set currentSources = new Set ("CurrentSource");

	/**
	 * B, tau and thickness start from the no-argument DValue, so they carry whatever default
	 * DValue gives. solution has no initializer and stays null until assigned. currentSources
	 * starts empty, which by the rule above links the pool to every ionic conductance of its
	 * compartment.
	 */
	public ConcenPool ()
	{
		super ();
	}

	public ConcenPool (String name)
	{
		super (name);
	}
}
