package galnonor.iface;

/**
 * Port numbers; port 0 is the system port.
 */
public final class PortID {
	/**
	 * A short, matching the port ids of Connection and Event.
	 */
	public static final short SYSTEM_PORT = 0;
}
