package mivivia.model.channel;

/**
 * Rate given as an expression string, written in terms of V for voltage dependence.
 */
public class EquationHHRate extends HHRate
{
	//Equation to calculate forward or backward rates.
	public String rateExpression = "";

	public EquationHHRate ()
	{
		super ();
	}

	public EquationHHRate (String name)
	{
		super (name);
	}
}
