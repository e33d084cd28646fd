/*
 * ElementRef subtype adding no state; its constructors forward the name and element class.
 */
package mivivia.model.network;

public class Population extends ElementRef {

	public Population() {
		super();
	}

	public Population(String name) {
		super(name);
	}

	public Population(String name, String elementClass) {
		super(name, elementClass);
	}

	public Population(String name, String elementClass, int size) {
		super(name, elementClass);
	}

}
