/*
 * Gate whose forward and backward rates are ParameterizedHHRate objects, each created per instance
 * with zeroed coefficients.
 */
package mivivia.model.channel;

public class ParameterizedHHVGate extends HHGate
{
	public ParameterizedHHRate forwardRate = new ParameterizedHHRate ();
	public ParameterizedHHRate backwardRate = new ParameterizedHHRate ();

	public ParameterizedHHVGate ()
	{
		super ();
	}

	public ParameterizedHHVGate (String name)
	{
		super (name);
	}
}
