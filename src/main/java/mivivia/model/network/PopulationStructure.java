/*
 * Named base type for the grid, indexed and module position structures.
 */
package mivivia.model.network;

import mivivia.core.NamedObject;

public class PopulationStructure extends NamedObject {

	public PopulationStructure() {
		super();
	}

	public PopulationStructure(String name) {
		super(name);
	}
}
