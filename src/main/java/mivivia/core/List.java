package mivivia.core;

import java.util.Vector;

/**
    This class is used for storing non-permanent collections of objects (the user can do whatever to they like with it).
    Used for for referencing so cannot use a set- where the is not a reference to its elements,
    otherwise the reference finding method will search through the children recursively, a list doesn't have this characteristic
**/
public class List extends Set {
    public List() {
	// The vector starts with room for 100 elements and grows 100 at a time, unlike the default Set
	// vector.
	elements = new Vector<Object>(100, 100);
	name = new String();
	type = new String();
    }

    public List(String str) {
	// The element type hint is stored as given; the name starts empty.
	type = str;
	elements = new Vector<Object>(100, 100);
	name = new String();
    }
}
