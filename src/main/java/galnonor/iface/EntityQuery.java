package galnonor.iface;

import java.io.Serializable;

/**
 * A question asked of an entity; the answer goes back to the requester.
 */
public abstract class EntityQuery implements Serializable {
	public EntityQuery() {
	}

	/**
	 * The returned object becomes the answer passed back to the requester.
	 */
	public abstract Object query(Entity e);
}
