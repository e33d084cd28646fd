package mivivia.model.channel;

import mivivia.core.Model;
import mivivia.core.Set;

/**
 * Base for channel models; extensions stays null until a caller assigns it.
 */
public class Channel extends Model
{
	/**Set of extensions for different simulations.*/
	public Set extensions = null;

	public Channel ()
	{
	}

	public Channel (String name)
	{
		super (name);
	}
}
