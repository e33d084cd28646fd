/*
 * HHGate subtype that adds no fields, so only its class tells it apart.
 */
package mivivia.model.channel;

public class TabulatedHHGate extends HHGate
{
	public TabulatedHHGate ()
	{
		super ();
	}

	public TabulatedHHGate (String name)
	{
		super (name);
	}
}
