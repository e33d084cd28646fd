package galnonor.iface;

/**
 * A population still to be built: the class of its entities and how to initialise them.
 */
public interface PopulationBuilder extends Population {
	EntityClass getEntityClass();

	/**
	 * Its init runs for each new entity of the population.
	 */
	EntityInit getEntityInit();
}
