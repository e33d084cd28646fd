/*
 * Network element holding four Sets built with Population, Projection, Probe and Attachment and
 * renamed by the constructor; the no-argument form delegates with an empty name so renaming always
 * runs.
 */
package mivivia.model.network;

import mivivia.core.Set;

public class Network extends ElementNetwork {

	/**
	 * @uml.property  name="elements"
	 */
	public Set elements = new Set("Population");

	/**
	 * @uml.property  name="projections"
	 */
	public Set projections = new Set("Projection");

	/**
	 * @uml.property  name="probes"
	 */
	public Set probes = new Set("Probe");

	/**
	 * @uml.property  name="attachments"
	 */
	public Set attachments = new Set("Attachment");

	public Network() {
		this("");
	}

	public Network(String name) {
		super(name);
		elements.setName("elements");
		projections.setName("projections");
		probes.setName("probes");
		attachments.setName("attachments");
	}
}
