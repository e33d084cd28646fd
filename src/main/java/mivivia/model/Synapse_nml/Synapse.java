/*
 * Synapse contract: attach a SynapticCurrent, advance by dt, receive spikes, check learning,
 * report intensity.
 */
package mivivia.model.Synapse_nml;

public interface Synapse
{
 	void setCurrent (SynapticCurrent c) ;
 	void advance (double dt);
 	void handleSpike (double t, double wt);
	void CheckLearning (double t, double STDPincr);
	double getSynapseIntensity ();
}
