/*
 * Cell whose only effect is on spikes: handleSpike passes the input index to Netvis.flash.
 * Advance, handle, reset, connection setup and measurement calls do nothing, and getModel and
 * getState return null.
 */
package galnonor.renderer;

import mivivia.model.MeasurementTool.MeasurementCollection;
import mivivia.sim.run.ConnectionRequest;
import mivivia.sim.run.DestMethod;
import mivivia.sim.run.RunnableCell;
import mivivia.sim.state.ElementState;

/**
 * Internal GALNONOR cell that flashes the netvis.
 *
 */
final class SpikeFlasher implements RunnableCell {
	
	public SpikeFlasher () {}
	
	public void advance (double t) {}
	
	public java.lang.Object getModel() {
		return null;
	}
	
	public ElementState getState() {
		return null;
	}
	
	public void handle (java.lang.Object m, double t, int index) {}
	
	public void handleSpike (double t, int index) {
		Netvis.flash(index);
	}
	
	public void reset() {}
	
	public void setInputConnectionParameters (int i, DestMethod dm, ConnectionRequest cr) {}

	public void setMeasured (MeasurementCollection MeasurementList) {

	}

	public void setMeasured (int SrcId, MeasurementCollection MeasurementList) {

	}

}
