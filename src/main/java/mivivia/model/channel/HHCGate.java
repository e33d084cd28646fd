package mivivia.model.channel;

import mivivia.core.Ref;

/**A Hodgkin-Huxley consentration dependent gate. m, n, h, or p, q, and r type gates
can be implemented with this element.*/
public class HHCGate extends HHGate
{
	/**Rate equation for X->Y transitions.  If an instance of the EquationHHRate
	is used then the voltage dependence should be expressed as a function of
	the variable V. For Genesis tabulated alpha or beta choose the appropriate
	option for the HHRate. Time dependence (such as inactivation type h) can be
	included expliciltly in the rate equations and the tau parameter for the
	GENESIS gate should be set to zero.*/
	public HHRate forwardRate = new HHRate ();

	//Rate equation for y->x transitions.
	public HHRate backwardRate = new HHRate ();

	//Unit for the time-dependent correction.
	public Ref timeUnit = new Ref ("Unit");

	//Unit for the concentration.
	public Ref concentrationUnit = new Ref ("Unit");

	//Minimum concentration for application of this gate.
	public double cmin;

	//Maximum concentration for application of this gate.
	public double cmax;

	//Reference to the affected concentration pool.
	public Ref concenSource = new Ref ("ConcenPool");

	/**Tells whether instantaneous forward and backward
	transition rates should be used when calculating the
	differential equation for the time dependence of this
	HHGate. This may be used if the only time-dependent
	parameter is the concentration. If an internal
	concentration pool affects this gate the state variable is
	the value in the concentration pool.*/
	public boolean instantCalculation = false;

	/**Tells whether when an internal concentration pool
	is used, it modifies the value of the correction factor or
	the value set as the state variable.*/
	public boolean useState = false;

	/**
	 * cmin and cmax default to 0.0, so the concentration range is a single point until both are
	 * set. forwardRate and backwardRate start as plain HHRate objects, which hold no rate data.
	 * The rate kind comes from the subclass placed there, such as EquationHHRate or
	 * TabulatedHHRate.
	 */
	public HHCGate ()
	{
		super ();
	}

	public HHCGate (String name)
	{
		super (name);
	}
}
