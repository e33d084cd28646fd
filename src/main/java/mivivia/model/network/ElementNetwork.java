/*
 * Element subtype with no added state; Network extends it.
 */
package mivivia.model.network;

public class ElementNetwork extends Element {

	public ElementNetwork() {
		super();
	}

	public ElementNetwork(String name) {
		super(name);
	}
}
