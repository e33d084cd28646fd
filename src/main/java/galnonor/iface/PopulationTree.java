package galnonor.iface;

import java.util.Vector;

/**
 * Inner node of the population tree.
 */
public interface PopulationTree extends PopulationNode {
	void addNode(PopulationNode n);

	void deleteNode(String name);

	Vector getChildren();

	int getEntityID(String entityName);

	/**
	 * Children are addressed by name, as in deleteNode.
	 */
	PopulationNode getChild(String name);
}
