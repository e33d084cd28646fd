/*
 * Named dimension described by a list of string labels rather than by a size, unlike
 * IndexedDimension.
 */
package mivivia.model.network;

import mivivia.core.NamedObject;
import mivivia.core.StringArray;

public class EnumeratedDimension extends NamedObject {

	/**
	 * @uml.property  name="labels"
	 * @uml.associationEnd  
	 */
	public StringArray labels = new StringArray();

	public EnumeratedDimension() {
		super();
	}

	public EnumeratedDimension(String name) {
		super(name);
	}
}
