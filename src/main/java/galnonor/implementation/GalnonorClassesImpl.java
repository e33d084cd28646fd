package galnonor.implementation;

import java.util.Vector;

import galnonor.iface.ClassID;
import galnonor.iface.GalnonorClass;
import galnonor.iface.GalnonorClasses;

/* 
 * Default implementation of GalnonorClasses..
 *
 */
public class GalnonorClassesImpl implements GalnonorClasses
{
    // A vector of all classes known by description.
    Vector classes = new Vector();

    // Get a class via the the unique class ID.
    public final GalnonorClass getClassFromID(ClassID cid)
    {
	// cid.id gives actual index
	return (GalnonorClass)classes.elementAt(cid.id);
    }

    // Get a class via the classes name.
    public final GalnonorClass getClassFromName(String name)
    {
	// Linear search; the first match wins and null means no match.
	GalnonorClass ret = null;

	for(int i=0; i<classes.size(); i++)
	{
	    GalnonorClass c = (GalnonorClass)classes.elementAt(i);
	    if(c.getName().equals(name))
	    {
		ret = c;
		break;
	    }
	}
	return ret;
    }

    // Get the class id via the classes name.
    public final ClassID getClassIDFromName(String name)
    {
	GalnonorClass ret = null;

	for(int i=0; i<classes.size(); i++)
	{
	    GalnonorClass c = (GalnonorClass)classes.elementAt(i);
	    if(c.getName().equals(name))
	    {
		ret = c;
		break;
	    }
	}
	// Throws NullPointerException when no class has that name.
	return ret.getClassID();
    }

    // Add a class.
    public final ClassID addClass(GalnonorClass nc)
    {
	// Names are not checked for duplicates; lookups by name return the first.
	classes.addElement(nc);
	return nc.getClassID();
    }

    // Create a _new_ class type.
    public final ClassID registerClass(String name, String parent, String pkg)
    {
	// The new ID is the current count, so getClassFromID finds the class only while every ID
	// equals its Vector position.
	ClassID nc = new ClassID(classes.size());
	// An unknown parent name gives a class with no parent.
	GalnonorClass pc = getClassFromName(parent);
	GalnonorClassImpl nci = new GalnonorClassImpl(pc, name, pkg, nc);
	return addClass(nci);
    }

    // Stub: returns a fixed placeholder array.
    public final byte[] getByteArray(Object o)
    {
	return new byte[3];
    }

    // Stub: returns a fixed placeholder value.
    public final Object readFromArray(byte[] a)
    {
	return new Integer(0);
    }
}
