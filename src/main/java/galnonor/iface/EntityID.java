package galnonor.iface;

/**
 * Entity ids; id 0 is the system entity.
 */
public final class EntityID {
	/**
	 * Reserved for the system entity; other ids must not use it.
	 */
	public static final int SYSTEM_ENTITY = 0;
}
