package mivivia.sim.run;

import mivivia.model.MeasurementTool.MeasurementCollection;
import mivivia.sim.state.ElementState;

/**
 * A cell as run by the kernel: it advances in time and handles incoming spikes and objects.
 */
public interface RunnableCell extends java.io.Serializable {
    void advance(double t);

    Object getModel();

    ElementState getState();

    void handle(Object o, double t, int input);

    void handleSpike(double t, int input);

    void reset();

    /**
     * cid is the id of the incoming connection. dm and cr are the destination method and the
     * request that made it.
     */
    void setInputConnectionParameters(int cid, DestMethod dm, ConnectionRequest cr);

    void setMeasured(MeasurementCollection l);

    void setMeasured(int srcId, MeasurementCollection l);
}
