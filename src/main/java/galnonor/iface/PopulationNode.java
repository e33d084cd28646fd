package galnonor.iface;

import java.io.Serializable;

/**
 * Node of the population tree: a population (leaf) or a subtree.
 */
public interface PopulationNode extends Serializable {
	String getName();

	/**
	 * True for a population, false for a subtree.
	 */
	boolean isLeaf();
}
