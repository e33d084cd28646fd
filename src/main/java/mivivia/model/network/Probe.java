/*
 * Element subtype with no added state, extended by ModuleProbe.
 */
package mivivia.model.network;

public class Probe extends Element {

	public Probe() {
		super();
	}

	public Probe(String n) {
		super(n);
	}
}
