package galnonor.iface;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Class of an entity: makes entities and declares their ports.
 */
public interface EntityClass extends GalnonorClass {
	void init(String name, Hashtable params);

	/**
	 * index is the entity's place within p.
	 */
	Entity makeEntity(Population p, int index);

	short addOutPort(EventClass ec);

	short addOutPort(EventClass ec, String name);

	short addInPort(EventClass ec);

	/**
	 * Returns the new port's number; the name lets getInPort find it later.
	 */
	short addInPort(EventClass ec, String name);

	short getOutPort(String name);

	short getInPort(String name);

	Vector getOutPorts();

	Vector getInPorts();

	/** True when all entities of the class are built on the requesting processor. */
	boolean IsInParent();
}
