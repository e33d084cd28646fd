package mivivia.model.cell;

import mivivia.core.Pkg;
import mivivia.core.Set;

/**CellPkg stores cells and accessories.
*/

public class CellPkg extends Pkg{
	public CellPkg() {
		// Each Set is labelled with the class name of its elements; both constructors build the
		// same four sets.
		solutions = new Set("Solution");
		sectionProperties = new Set("SectionProperties");
		neurons = new Set("AbstractNeuron");
		structures = new Set("NeuronStructure");
	}

	public CellPkg(String packname) {
		super(packname);
		solutions = new Set("Solution");
		sectionProperties = new Set("SectionProperties");
		neurons = new Set("AbstractNeuron");
		structures = new Set("NeuronStructure");
	}

	//Set of solutions
	public Set solutions;

	//Set of section properties
	public Set sectionProperties;

	//Set of neuron objects
	public Set neurons;

	//Set of neuron structure objects
	public Set structures;

	  /**
	   * Simple names of the classes in this package, this class included.
	   */
	  public static String [] getClassList ()
  {
     String [] ret = {
"AbstractNeuron",
"CableNeuron",
"NeuronModule",
"ModuleNeuron",
"CellPkg",
"ChannelAssignment",
"Mask",
"NeuronStructure",
"OrientedSubstructure",
"PointNeuron",
"SectionProperties",
"SectionSet",
};
    return ret;
  }
};
