package galnonor.iface;

import java.io.Serializable;

/**
 * A question asked of the destination entity of one connection.
 */
public interface ConnectionQuery extends Serializable {
	/**
	 * Runs at the destination entity e; the returned object is the answer.
	 */
	Object query(Entity e, Connection c);
}
