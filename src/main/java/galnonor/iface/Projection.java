package galnonor.iface;

import java.io.Serializable;
import java.util.Vector;

/**
 * A set of connections, listed (ConnectionSpecs) or general (made by source/destination methods).
 */
public interface Projection extends Serializable {
	Vector getConnections();

	/**
	 * Tells a general projection, built by methods, from a listed one.
	 */
	boolean isGeneralProjection();
}
