/*
 * Projection that holds another, default-built Projection as its link type.
 */
package mivivia.model.network;

public class HighLevelProjection extends Projection {

	/**
	 * @uml.property  name="linktype"
	 */
	public Projection linktype = new Projection();

	public HighLevelProjection() {
		super();
	}

	public HighLevelProjection(String name) {
		super(name);
	}
}
