/*
 * Population structure holding one int size, 1 unless the three-argument constructor sets it.
 */
package mivivia.model.network;

public class Grid1DStructure extends PopulationStructure {

	public Grid1DStructure() {
		super();
	}

	public Grid1DStructure(String name) {
		super(name);
	}

	public Grid1DStructure(String name, int size) {
		super(name);
		this.size = size;
	}

	public int size = 1;

}
