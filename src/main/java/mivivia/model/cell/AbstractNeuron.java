/*
 * Base neuron: a named ElementPopulation that also creates and exposes a MeasurementSet for its
 * measurements.
 */
package mivivia.model.cell;

import mivivia.model.MeasurementTool.MeasurementSet;
import mivivia.model.network.ElementPopulation;

/**Class for abstract neuron.
*/
public class AbstractNeuron extends ElementPopulation{
	public AbstractNeuron() {
		// Chains to the named constructor with an empty name, so MeasureLists is created either
		// way.
		this("");
	}

	public AbstractNeuron(String name) {
		super(name);
		MeasureLists = new MeasurementSet("ModuleMeasurement");
	}

	//Return current measurement list
	public MeasurementSet getMeasurementList(){
		return MeasureLists;
	}

	public MeasurementSet MeasureLists;
};
