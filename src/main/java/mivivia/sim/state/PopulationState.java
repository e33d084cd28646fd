package mivivia.sim.state;

import java.util.List;

/**
 * Run-time state of a population: the ids and names of its elements.
 */
public interface PopulationState extends ElementState {
    int getNumElements();

    /**
     * getIndex and getElementID map between element ids and positions within the population.
     */
    int getIndex(int elementID);

    int getElementID(int index);

    boolean isMember(int elementID);

    List getElementIDs();

    void addElement(int elementID, String name);
}
