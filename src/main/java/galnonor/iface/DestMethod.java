package galnonor.iface;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Decides at the destination whether a requested connection is made; returns null to refuse.
 */
public interface DestMethod extends Serializable {
	void init(String name, Hashtable params);

	/**
	 * Serializable because it travels inside a ConnectionRequest to the destination.
	 */
	Connection considerRequest(Entity deste, ConnectionRequest cr, boolean buildingConnection);
}
