/*
 * Holds the name shared by leaf populations and population trees, fixed at construction and read
 * through getName.
 */
package galnonor.implementation;

import java.io.Serializable;

import galnonor.iface.PopulationNode;

public abstract class PopulationNodeImpl implements PopulationNode,
						    Serializable
{
    // Name of the Node.
    String name;

    public PopulationNodeImpl(String name)
    {
	this.name = name;
    }

    public final String getName()
    {
	return name;
    }
}
