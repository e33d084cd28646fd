/*
 * Model that names an element class through a Ref built with "Element"; only the three-argument
 * constructor sets its target.
 */
package mivivia.model.network;

import mivivia.core.Model;
import mivivia.core.Ref;

public class ElementRef extends Model {

	/**
	 * @uml.property  name="elementClass"
	 */
	public Ref elementClass = new Ref("Element");

	public ElementRef() {
		super();
	}

	public ElementRef(String name) {
		super(name);
	}

	public ElementRef(String name, String elementClass) {
		super(name);
		this.elementClass.setTargetName(elementClass);
	}
}
