/*
 * Inner node of a population tree that keeps child nodes in a Vector, adds them in order, and
 * finds or removes them by name with linear scans. isLeaf returns false where PopulationImpl
 * returns true.
 */
package galnonor.implementation;

import java.util.Vector;

import galnonor.iface.PopulationNode;
import galnonor.iface.PopulationTree;

public class PopulationTreeImpl extends PopulationNodeImpl
    implements PopulationTree
{
    // A vector of all nodes eg. Populations.
    protected Vector nodes = new Vector();

    public PopulationTreeImpl(String name)
    {
	super(name);
    }

    // User synchronized if needed.
    public final void addNode(PopulationNode n)
    {
	nodes.addElement(n);
    }

    // User synchronized if needed.
    public final void deleteNode(String nname)
    {
	// Removes only the first node whose name matches; an unknown name leaves the vector unchanged.
	for(int i=0; i< nodes.size(); i++)
	{
	    PopulationNode pn = (PopulationNode)nodes.elementAt(i);
	    if (nname.equals(pn.getName()))
	    {
		nodes.removeElementAt(i);
		break;
	    }
	}
    }

    /**
     * Returns the live vector, so changes made through it alter the tree.
     */
    public final Vector getChildren()
    {
	return nodes;
    }

    // This is not implemented.
    public final int getEntityID(String entityName)
    {
	System.out.println("Pop Tree Impl :: getEntityID Not yet implemented");
	return 0;
    }

    // Linear search by name.
    public final PopulationNode getChild(String popName)
    {
	PopulationNode ret = null;
	// Stops at the first match and returns null when no child has the name.
	for(int i=0; i< nodes.size() && ret == null; i++)
	{
	    PopulationNode pn = (PopulationNode)nodes.elementAt(i);
	    if (popName.equals(pn.getName()))
	    {
		ret = pn;
	    }
	}
	return ret;
    }

    public final boolean isLeaf()
    {
	return false;
    }
}
