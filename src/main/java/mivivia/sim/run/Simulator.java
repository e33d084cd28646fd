/*
 * Declares a simulator that takes command-line style arguments, builds a model under a Namespace,
 * runs it for a given time and answers queries. A query goes to one element, by integer id, or to
 * a named population, and is given either as a string or as a Query object.
 */
package mivivia.sim.run;

import java.util.List;
import java.util.Vector;

import mivivia.sim.state.ElementState;
import mivivia.sim.state.PopulationState;
import mivivia.util.Namespace;

/**
 * A simulator: builds a model, runs it and answers queries on its elements.
 */
public interface Simulator {
    Object getModel();

    Object getReader();

    void setParameters(String[] args);

    void initKernel(String[] args);

    void bootstrap(String[] args);

    void launch();

    void launch(String[] args);

    void buildModel(Object model, Namespace ns);

    void initSim();

    void runSim(double t);

    void run(double t);

    void reset();

    void terminate();

    Object queryElement(int elementID, String query);

    Object queryElement(int elementID, Query q);

    Vector queryPopulation(String population, String query);

    List queryPopulation(String population, Query q);

    /**
     * Maps an element name to the integer id that queryElement takes.
     */
    int lookupElementID(String name);

    ElementState lookupElement(String name);

    PopulationState lookupPopulation(String name);

    PopulationState getRootElement();
}
