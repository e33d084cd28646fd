package galnonor.iface;

/**
 * Registry of the classes known to a kernel.
 */
public interface GalnonorClasses {
	GalnonorClass getClassFromName(String name);

	ClassID addClass(GalnonorClass nc);

	/**
	 * The parent is given by name; the returned ClassID is what events keep as cid.
	 */
	ClassID registerClass(String name, String parent, String pkg);
}
