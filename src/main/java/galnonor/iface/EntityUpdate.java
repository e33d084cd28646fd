package galnonor.iface;

import java.io.Serializable;

/**
 * A change applied to an entity.
 */
public interface EntityUpdate extends Serializable {
	/**
	 * Changes e in place; no result goes back.
	 */
	void update(Entity e);
}
