package selvimex;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import mivivia.util.Namespace;

/**
 * Any kind of Node which may be childless.
 */
public class TreeNodeEditor extends DefaultMutableTreeNode {

	/**
	 * Is true when the node already has set his theoretical children number.
	 * The calculi are thus not needed.
	 */
	private boolean areChildrenDefined = false; // We define children only
																// once

	/**
	 *  The number of children of that node.
	 */
	private int numChildren;

	/**
	 * The name of that node.
	 */
	private String Name;

	/**
	 *  The namespace the node belongs to.
	 */
	protected static Namespace ns;

	/**
	 * Default constructor.
	 */
	public TreeNodeEditor() {
	}

	/**
	 * Never a leaf, so the tree shows an expand handle before children are built.
	 */
	public boolean isLeaf() {
		return (false);
	}

	public int getChildCount() {
		// Children are built lazily, at most once per node, on the first count query.
		if(areChildrenDefined == false) { // Define the children on demand
			defineChildNodes();
		}

		return super.getChildCount();
	}

	/**
	 * Subclasses add children here. If they skip this call, the flag never becomes true and the
	 * children are rebuilt on every count.
	 */
	protected void defineChildNodes() {

		areChildrenDefined = true;
	}

	public void setParameter(Object Element, String Name) {
		setUserObject(Element);
		this.Name = Name;
	}

	/** Obtain a string that designates this node */
	public String toString() {
		// This is null until setParameter is called.
		return Name;
	}

	/**
	 * The namespace is static and shared by every node.
	 */
	public static void setNameSpace(Namespace ns) {
		TreeNodeEditor.ns = ns;
	}

	/**
	 * Select a node contained in that node, given a stack.
	 */
	public DefaultMutableTreeNode SelectNode(Vector StackName, JTree myTree) {
		return null;
	}
}
