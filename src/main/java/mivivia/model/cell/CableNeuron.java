/*
 * Multi-compartment neuron holding a NeuronStructure, a Set of masks and a List of channel
 * assignments, each created fresh per instance.
 */
package mivivia.model.cell;

import mivivia.core.List;
import mivivia.core.Set;

/**Neuron model built from multi-compartment cable theory model.
*/
public class CableNeuron extends AbstractNeuron{
	/**
	 * Both constructors build the same fields, so keep them in step when adding members.
	 */
	public CableNeuron() {
		super();
		structure = new NeuronStructure();
		masks = new Set("Mask");
		channelAssignments = new List("ChannelAssignment");
	}

	public CableNeuron(String name) {
		super(name);
		structure = new NeuronStructure();
		masks = new Set("Mask");
		channelAssignments = new List("ChannelAssignment");
	}

	public NeuronStructure structure;
	public Set masks;
	public List channelAssignments;
};
