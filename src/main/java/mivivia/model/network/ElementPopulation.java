/*
 * Element subtype with no added state; constructors only forward the name.
 */
package mivivia.model.network;

public class ElementPopulation extends Element {

	public ElementPopulation() {
		super();
	}

	public ElementPopulation(String name) {
		super(name);
	}
}
