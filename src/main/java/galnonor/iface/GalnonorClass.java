package galnonor.iface;

import java.io.Serializable;

/**
 * A class known to the kernel, with its parent, id, name and package.
 */
public interface GalnonorClass extends Serializable {
	GalnonorClass getParent();

	/**
	 * The id the registry assigned when the class was added.
	 */
	ClassID getClassID();

	boolean isAssignableFrom(GalnonorClass c);

	String getName();

	String getPackage();
}
