package mivivia.model.channel;

import mivivia.core.NamedObject;

/**The HHRate is a mathematical description of a Hodgkin-Huxley like rate
transition for a voltage or concentration dependent transition.  Two different
types of transition rate description are allowed:

<ol>
<li>a numerical table sampling the reaction rate as a function of the voltage or concentration.</li>
<li>an equation describing the rate</li>
</ol>

The type of implementation for a rate is indicated from the class. For an
equation based rate an instance of the EquationHHRate class should be used.
For an NEWMAT implementation the TabulatedHHRate class should be used.
*/
public class HHRate extends NamedObject
{
	/**
	 * Holds no rate data itself. A bare HHRate describes no rate, and the subclass chosen marks an
	 * equation, a table or parameters.
	 */
	public HHRate ()
	{
		super ();
	}

	public HHRate (String name)
	{
		super (name);
	}
}
