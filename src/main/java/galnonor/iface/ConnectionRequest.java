package galnonor.iface;

import java.io.Serializable;

/**
 * Request from a source entity to a candidate destination, carrying the destination method that
 * decides.
 */
public interface ConnectionRequest extends Serializable {
	int getSrcEntityID();

	short getSrcPortID();

	/**
	 * The destination method travels inside the request, hence Serializable throughout.
	 */
	DestMethod getDestMethod();
}
