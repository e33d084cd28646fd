package mivivia.model.cell;

import mivivia.core.NamedObject;

/**Mask class for a region of the neuron, basically a boolean function over the neuron structure.
*/
public class Mask extends NamedObject{
	public Mask() {
		super();
		// The default mask "All" with expression 1.0 holds everywhere, so it covers the whole
		// structure.
		functionName = "All";
		functionExpr = "1.0";
	}

	public Mask(String name) {
		super(name);
		functionName = "All";
		functionExpr = "1.0";
	}

	//Mask function name
	public String functionName;

	//Mask function
	public String functionExpr;
};
