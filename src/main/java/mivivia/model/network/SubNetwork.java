package mivivia.model.network;

/**
 * A population embedding another network; elementClass names that network.
 */
public class SubNetwork extends Population {

	/**
	 * The embedded network is named by elementClass, not by this object's name.
	 */
	public SubNetwork() {
		super();
	}

	public SubNetwork(String name) {
		super(name);
	}

}
