/*
 * Declares how a model object is turned into RunnableCells: makeRunnableCell receives the
 * population state, an element id and index, and a SpikeSender, and returns one cell.
 */
package mivivia.sim.run;

import mivivia.model.MeasurementTool.MeasurementSet;
import mivivia.sim.state.PopulationState;

/**
 * Makes the RunnableCells of a population from a model.
 */
public interface RunnableCellFactory {
    void init(Object model);

    void setModel(Object model);

    Object getModel();

    int getInPort();

    int getOutPort();

    RunnableCell makeRunnableCell(PopulationState parent, int id, int index, SpikeSender spikeSender);

    void setFactory(MeasurementSet measurementList, String name);

    boolean IsProbe();
}
