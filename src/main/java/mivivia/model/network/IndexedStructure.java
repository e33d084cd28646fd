/*
 * Population structure listing IndexedDimension entries named x, y and optionally z; ndims records
 * how many were added.
 */
package mivivia.model.network;

import mivivia.core.List;

public class IndexedStructure extends PopulationStructure {

	public IndexedStructure() {
		super();
	}

	public IndexedStructure(String name) {
		super(name);
	}

	public IndexedStructure(String name, int xsize, int ysize) {
		super(name);
		// For sizes 4 and 5 this gives ndims 2 and the list [x:4, y:5] in that order; the
		// name-only constructors leave ndims 0 and the list empty.
		ndims = 2;
		IndexedDimension x = new IndexedDimension("x", xsize);
		IndexedDimension y = new IndexedDimension("y", ysize);
		dimensions.addElement(x);
		dimensions.addElement(y);
	}

	public IndexedStructure(String name, int xsize, int ysize, int zsize) {
		super(name);
		ndims = 3;
		IndexedDimension x = new IndexedDimension("x", xsize);
		IndexedDimension y = new IndexedDimension("y", ysize);
		IndexedDimension z = new IndexedDimension("z", zsize);
		dimensions.addElement(x);
		dimensions.addElement(y);
		dimensions.addElement(z);
	}

	public int ndims;

	public List dimensions = new List("IndexedDimension");
}
