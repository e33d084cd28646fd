package mivivia.model.cell;

import mivivia.core.NamedObject;
import mivivia.core.Set;

/**Section set of theNeuron model.
*/
public class SectionSet extends NamedObject{
	public SectionSet() {
		super();
		// The Set is typed by the element name Ref, so it holds references, not sections.
		sections = new Set("Ref");
	}

	public SectionSet(String name) {
		super(name);
		sections = new Set("Ref");
	}

	//References to sections within this set
	public Set sections;
};
