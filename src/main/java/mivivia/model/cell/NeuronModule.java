package mivivia.model.cell;

import mivivia.core.Module;

/**Neuron module class, for defining neuron objects.
*/
public class NeuronModule extends Module{
	/**
	 * Adds no members of its own to Module.
	 */
	public NeuronModule() {
		super();
	}

	public NeuronModule(String name) {
		super(name);
	}
};
