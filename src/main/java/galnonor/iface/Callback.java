package galnonor.iface;

import java.io.Serializable;

/**
 * Called with the answer to a kernel request.
 */
public interface Callback extends Serializable {
	/**
	 * data holds the answer to the request this callback came with.
	 */
	void callback(Entity e, Object data);
}
