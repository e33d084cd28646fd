package mivivia.sim.run;

import mivivia.model.MeasurementTool.MeasurementCollection;

/**
 * Takes the measurements to be made on a cell.
 */
public interface MeasurementHandler {
    void setMeasured(MeasurementCollection l);

    void setMeasured(int srcId, MeasurementCollection l);
}
