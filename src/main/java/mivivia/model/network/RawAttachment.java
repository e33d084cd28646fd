/*
 * Attachment holding a List built with "ProbeConnection"; copy appends each element of another
 * RawAttachment's list, in order, after any entries already here.
 */
package mivivia.model.network;

import mivivia.core.Connector;
import mivivia.core.List;

public class RawAttachment extends Attachment {

	/**
	 * @uml.property  name="connections"
	 */
	public List connections = new List("ProbeConnection");

	public RawAttachment() {
		super();
	}

	public RawAttachment(String name) {
		super(name);
	}

	public void copy(Connector pr) {
		RawAttachment prt = (RawAttachment) pr;
		int size = prt.connections.size();
		for (int i = 0; i < size; i++) {
			this.connections.add(prt.connections.elementAt(i));
		}
	}
}
