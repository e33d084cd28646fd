package galnonor.iface;

import java.util.Vector;

/**
 * Time-ordered queue of an entity's pending events.
 */
public interface EventList {
	void add(Event e);

	/**
	 * pop removes the earliest event; top only looks at it.
	 */
	Event pop();

	Event top();

	void clear();

	boolean hasMoreElements();

	Vector getEvents();
}
