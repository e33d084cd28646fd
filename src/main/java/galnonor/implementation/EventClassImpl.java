/*
 * Adds nothing to GalnonorClassImpl; the two-argument constructor makes a class with a null parent
 * and a null package.
 */
package galnonor.implementation;

import galnonor.iface.ClassID;
import galnonor.iface.EventClass;
import galnonor.iface.GalnonorClass;

public class EventClassImpl extends GalnonorClassImpl implements EventClass {


	public EventClassImpl(GalnonorClass parent, String name, String pkg, ClassID cid) {
	  super(parent, name, pkg, cid);
	}

	public EventClassImpl(String name, ClassID cid) {
	  super(null, name, null, cid);
	}

}
