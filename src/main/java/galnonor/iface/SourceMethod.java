package galnonor.iface;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Sends connection requests from a source entity to the entities of a destination population.
 */
public interface SourceMethod extends Serializable {
	void init(String name, Hashtable params);

	/**
	 * dm is passed along so each request carries it to the destination.
	 */
	void sendRequests(Entity srce, Population destPop, DestMethod dm, boolean buildingConnection);
}
