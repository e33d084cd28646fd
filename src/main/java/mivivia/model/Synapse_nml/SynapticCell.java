/*
 * Contract for a cell that stores synapses by index, with lookups by index or by pre and class,
 * and intensity queries per synapse or averaged, optionally filtered by class.
 */
package mivivia.model.Synapse_nml;

import java.util.Vector;

public interface SynapticCell
{
	void addSynapse (Synapse s, int i);
 	Synapse getSynapse (int i);
 	Synapse getSynapse (int pre, Class c);
 	Synapse [] getSynapses ();
 	Vector getSynapses (Class c);

 	double getIntensitySynapse (int unitNr);
 	double getIntensitySynapse (int unitNr, Class c);
 	double getAverageIntensitySynapse ();
 	double getAverageIntensitySynapse (Class c);
}
