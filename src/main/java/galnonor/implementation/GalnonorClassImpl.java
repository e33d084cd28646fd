package galnonor.implementation;

import galnonor.iface.ClassID;
import galnonor.iface.GalnonorClass;

/*
 * Simple implementation of GalnonorClass.
 *
 */

public class GalnonorClassImpl implements GalnonorClass
{
    GalnonorClass parent;  // superclass (direct parent)   
    String name;         // Name of class
    String pkg;          // Java package name
    ClassID id;          // Unique id

    /**
     * Default has name and package "none", no parent and class ID 0.
     */
    public GalnonorClassImpl()
    {
	name = "none";
	parent = null;
	pkg = "none";
	id = new ClassID(0);
    }

    public GalnonorClassImpl(GalnonorClass parent, String name, String pkg, ClassID id)
    {
	this.name = name;
	this.pkg = pkg;
	this.parent = parent;
	this.id =  id;
    }

    public final GalnonorClass getParent()
    {
	return parent;
    }

    public final ClassID getClassID()
    {
	return id;
    }

    // Check to see if this source class is assignable from the dest class
    public final boolean isAssignableFrom(GalnonorClass ec)
    {
	// Walks ec and its ancestors; ClassIDs are compared by reference, so an equal but distinct
	// ClassID object does not match. ec must be non-null.
	boolean ans = false;
	do
	{
	    if(ec.getClassID() == this.id)
		ans = true;
	    ec = ec.getParent();
	} while(ans == false && ec != null);
	return ans;
    }

    public final String getName()
    {
	return name;
    }

    public final String getPackage()
    {
	return pkg;
    }
}
