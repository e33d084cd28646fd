/*
 * Keeps events in a Vector in ascending time order. Every method is synchronized on the list,
 * which lets handleEvents lock it while peeking and popping.
 */
package galnonor.implementation;

import java.util.Enumeration;
import java.util.Vector;

import galnonor.iface.Event;
import galnonor.iface.EventList;

public class EventListImpl extends Vector implements EventList {

	public EventListImpl() {
		super();
	}

	public EventListImpl(int size) {
		super(size);
	}

	/**
	 * On an empty list firstElement throws NoSuchElementException, so callers check
	 * hasMoreElements first.
	 */
	public final synchronized Event pop() {
		Event e = (Event)firstElement();
		removeElementAt(0);
		return e;
	}

	public final synchronized Event top() {
		return (Event)firstElement();
	}

	public final synchronized void clear() {
		super.clear();
		super.setSize(0);
	}

	/**
	 * Scans linearly and inserts before the first event with a strictly later time, so equal times
	 * keep their arrival order. Example: for times 1, 2, 2, 4 a new 2 goes at index 3.
	 */
	public final synchronized void add(Event new_event) {
		int i = -1;
		for (Enumeration e = elements(); e.hasMoreElements() && i == -1; ) {
			Event event = (Event)e.nextElement();
			if (event.getTime().t > new_event.getTime().t) {
				i = indexOf(event);
			}
		}
		if (i == -1) {
			addElement(new_event);
		} else {
			insertElementAt(new_event, i);
		}
	}

	public final synchronized boolean hasMoreElements() {
		if (size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public final synchronized Vector getEvents() {
            return this;
	}

}
