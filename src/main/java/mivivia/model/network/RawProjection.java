package mivivia.model.network;

import mivivia.core.Connector;
import mivivia.core.List;

public class RawProjection extends Projection {

	/**
	 * This is the disjunctive list of source-target pairs containing all the
	 * connections in the network
	 * 
	 * @uml.property  name="connections"
	 * @uml.associationEnd  
	 */
	public List connections = new List("Connection");

	public RawProjection() {
		super();
	}

	public RawProjection(String name) {
		super(name);
	}

	/**
	 * Appends shared references to pr's connections, not copies. Existing entries are kept, so
	 * repeated calls add duplicates.
	 */
	public void copy(Connector pr) {
		RawProjection prt = (RawProjection) pr;
		int size = prt.connections.size();
		for (int i = 0; i < size; i++) {
			this.connections.add(prt.connections.elementAt(i));
		}
	}
}
