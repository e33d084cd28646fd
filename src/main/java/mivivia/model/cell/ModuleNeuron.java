package mivivia.model.cell;

import mivivia.core.ModuleRef;

/**Neuron element that's defined within a module.
*/
public class ModuleNeuron extends AbstractNeuron{
	public ModuleNeuron() {
		super();
		module = new ModuleRef();
		// Named after the runtime class, e.g. mivivia.model.cell.ModuleNeuron.module, or the
		// subclass name when subclassed.
		module.setName(getClass().getName() + ".module");
	}

	public ModuleNeuron(String name) {
		super(name);
		module = new ModuleRef();
		module.setName(getClass().getName() + ".module");
	}

	//Reference to a module
	public ModuleRef module;
};
