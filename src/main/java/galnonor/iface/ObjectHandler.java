package galnonor.iface;

/**
 * Implemented by entities that accept ObjectEvent delivery.
 */
public interface ObjectHandler {
	/**
	 * Called by ObjectEvent.deliverToEntity; i holds the connection the event arrived on.
	 */
	void handle(Time t, ObjectEvent e, Input i);
}
