/*
 * Builds a JTree node for a subnetwork whose children are the populations of the network it refers
 * to. Nested subnetworks become SubNetNodes that expand the same way. SelectNode walks down these
 * nodes to find a child by its dotted name.
 */
package selvimex;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import mivivia.model.network.Network;
import mivivia.model.network.Population;
import mivivia.model.network.RealPopulation;
import mivivia.model.network.SubNetwork;

/* This class is used for the subnetworks
*/
public class SubNetNode extends TreeNodeEditor
{
	protected void defineChildNodes()
	{
		super.defineChildNodes();
		// userObject must be a SubNetwork, and the cast fails otherwise.
		Population Obj=(SubNetwork) userObject;
		// Find de populations and add to the tree
		// The defining population has to be a RealPopulation
		// And a Subnetwork also
		Hashtable temp= (Hashtable) ns.getReferences().get("Network");
		// The network is looked up in the namespace's "Network" table by the subnetwork's element
		// class target name.
		Network myNet=(Network)temp.get(Obj.elementClass.getTargetName());
		
		Vector Elements=myNet.elements.getElements();
		for (int i=0;i<Elements.size();i++)
		{
			Obj=(Population) Elements.elementAt(i);
			if (Obj instanceof RealPopulation)
			{
				// A RealPopulation becomes a plain leaf labelled with the dotted path, for example
				// "sub1.popA". Population kinds other than RealPopulation and SubNetwork are
				// skipped.
				DefaultMutableTreeNode a=new DefaultMutableTreeNode(toString()+"."+Obj.getName());
				this.add(a);
			}
			else if (Obj instanceof SubNetwork)
			{
				SubNetNode a=new SubNetNode();
				a.setParameter(Obj,toString()+"."+Obj.getName());
				this.add(a);
			}
		}
    }
    public String toString()
    {
		return super.toString();
    }
    
    public DefaultMutableTreeNode SelectNode(Vector StackName,JTree myTree)
    {
    	Enumeration children=this.children();
    	DefaultMutableTreeNode a;
    	while (children.hasMoreElements())
    	{
    		a=(DefaultMutableTreeNode) children.nextElement();
    		// The stack's first entry is the name sought. A matching child is returned. Otherwise
    		// the first SubNetNode whose name is in the stack is expanded and searched, and its
    		// result, even null, is returned without trying later siblings.
    		if( a.toString().compareTo(StackName.elementAt(0).toString())==0)
			     return a;
    		if ((a instanceof SubNetNode)&& ( StackName.contains(a.toString())))
    		{	
    			myTree.expandPath (new TreePath( a.getPath() ));
    			return ((SubNetNode)a).SelectNode(StackName,myTree);
    		}
		}
		return null;
    	
    }

}
