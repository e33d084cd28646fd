/*
 * Pairs one entity's query answer with that entity's index in its population, so
 * PopulationCallbackHandler can put the answer at that position.
 */
package galnonor.kernel;

import java.io.Serializable;

public class PopCBObject implements Serializable 
{
    public int index;
    public Object obj;

    public PopCBObject (Object o, int i)
    {
	obj = o;
	index = i;
    }
}
