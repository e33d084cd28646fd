package galnonor.iface;

/**
 * Registry of the classes known to a kernel.
 */
public interface GalnonorClasses {
	GalnonorClass getClassFromID(ClassID cid);

	GalnonorClass getClassFromName(String name);

	ClassID getClassIDFromName(String name);

	ClassID addClass(GalnonorClass nc);

	ClassID registerClass(String name, String parent, String pkg);

	byte[] getByteArray(Object o);

	Object readFromArray(byte[] a);
}
