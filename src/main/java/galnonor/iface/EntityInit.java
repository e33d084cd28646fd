package galnonor.iface;

import java.io.Serializable;

/**
 * Initialises each new entity of a population; travels inside the PopulationBuilder.
 */
public interface EntityInit extends Serializable {
	/**
	 * Serializable because it travels inside the PopulationBuilder.
	 */
	void init(Entity e, Population p, int index);
}
