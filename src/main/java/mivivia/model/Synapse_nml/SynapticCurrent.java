/*
 * Mutable double accumulator: init resets it, addValue adds a contribution, multValue scales it
 * and getValue reads it.
 */
package mivivia.model.Synapse_nml;

public class SynapticCurrent
{
	double value;

	public SynapticCurrent (double val)
	{
		this.value = val;
	}

	public double getValue ()
	{
		return (value);
	}

	public void addValue (double val)
	{
		value += val;
	}

	public void multValue (double val)
	{
		value *= val;
	}

	public void init (double val)
	{
		value = val;
	}
}
