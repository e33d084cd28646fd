package galnonor.iface;

import java.io.Serializable;

/**
 * Unique id of a class in the GalnonorClasses registry.
 */
public class ClassID implements Serializable {
	public int id;

	public ClassID(int id) {
		this.id = id;
	}

	/**
	 * Id 0 is the entity class; a new Event also holds id 0 until it registers.
	 */
	public static final ClassID ENTITY_CLASS = new ClassID(0);
}
