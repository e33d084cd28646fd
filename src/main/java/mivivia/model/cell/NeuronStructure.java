package mivivia.model.cell;

import mivivia.core.DValue;
import mivivia.core.NamedObject;
import mivivia.core.Set;

/**Neuron structure class that contains a set of sub-structures.
*/
public class NeuronStructure extends NamedObject{
	public NeuronStructure() {
		// An empty name goes through the named constructor, so length, diam and substructures
		// always exist.
		this("");
	}

	public NeuronStructure(String set_name) {
		super(set_name);
		// Defaults give a structure 1 um long and 1 um in diameter.
		length = new DValue(1.0, "um");
		diam = new DValue(1.0, "um");
		substructures = new Set("OrientedSubstructure");
	}

	//Total length of the structure
	public DValue length;

	//Diameter of the reference point
	public DValue diam;

	//Substructures
	public Set substructures;
};
