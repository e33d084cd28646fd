package mivivia.model.cell;

import mivivia.core.Set;

/**Point neuron class.
*/
public class PointNeuron extends AbstractNeuron{
	public PointNeuron() {
		super();
		// Type starts empty, so it names no class until it is set.
		type = new String();
		parameters = new Set("SimpleParameter");
	}

	public PointNeuron(String name) {
		super(name);
		type = new String();
		parameters = new Set("SimpleParameter");
	}

	//Type of the point neuron, must be the same as classname
	public String type;

	//Model parameters
	public Set parameters;
};
