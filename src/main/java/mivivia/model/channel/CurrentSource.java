/*
 * Entry of ConcenPool.currentSources: a reference to a Channel plus a fraction that is 1.0 by
 * default.
 */
package mivivia.model.channel;

import mivivia.core.NamedObject;
import mivivia.core.Ref;

public class CurrentSource extends NamedObject
{
	public Ref source = new Ref ("Channel");
	public double fraction = 1.0;

	public CurrentSource ()
	{
		super ();
	}

	public CurrentSource (String name)
	{
		super (name);
	}
}
