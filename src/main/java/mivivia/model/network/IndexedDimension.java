/*
 * Named dimension with an int size, which stays 0 unless the size constructor sets it.
 */
package mivivia.model.network;

import mivivia.core.NamedObject;

public class IndexedDimension extends NamedObject {

	public IndexedDimension() {
		super();
	}

	public IndexedDimension(String name) {
		super(name);
	}

	public int size;

	public IndexedDimension(String name, int size) {
		super(name);
		this.size = size;
	}
}
