package mivivia.model.network;

/**
 * A population of copies of one element, laid out by its structure.
 */
public class RealPopulation extends Population {

	/**
	 * Every new population starts with a one-dimensional grid structure.
	 */
	public PopulationStructure structure = new Grid1DStructure();

	public RealPopulation() {
		super();
	}

	public RealPopulation(String name) {
		super(name);
	}

}
