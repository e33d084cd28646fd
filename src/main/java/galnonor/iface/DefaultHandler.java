package galnonor.iface;

/**
 * Receives events that have no handler of their own.
 */
public interface DefaultHandler {
	/**
	 * Event.deliverToEntity casts the entity to this, so plain events need it.
	 */
	void handle(Time t, Event e, Input i);
}
