package mivivia.model.cell;

import mivivia.core.DValue;
import mivivia.core.NamedObject;
import mivivia.core.Orientation;
import mivivia.core.Ref;

/**Oriented substructure attached to a neuron structure.
*/
public class OrientedSubstructure extends NamedObject{
	public OrientedSubstructure() {
		super();
		structureRef = new Ref("NeuronStructure");
		// A ratio of the parent's length: 0.0 is zero distance along the parent, and 0.5 would be
		// halfway along it.
		attachmentPoint = new DValue(0.0, "ratio");
		orientation = new Orientation();
	}

	public OrientedSubstructure(String name) {
		super(name);
		structureRef = new Ref("NeuronStructure");
		attachmentPoint = new DValue(0.0, "ratio");
		orientation = new Orientation();
	}

	//Reference to a neuron structure
	public Ref structureRef;

	//Portion of distance where the neuron is attached to the parent structure
	public DValue attachmentPoint;

	//Orientation of the connection
	public Orientation orientation;
};
