/*
 * Reads the current of one synapse of a SynapticCell, chosen by IndexChannel, ignoring t. Unlike
 * the channel measurements, its label needs no namespace lookup and always comes from the class
 * name and index.
 */
package mivivia.model.MeasurementTool;

import mivivia.model.Synapse_nml.SynapticCell;
import mivivia.sim.run.RunnableCell;

/*
 * Special class to monitor the intensity of one synapse of a (SynapticCell)RunnableCell
 */
public class SynapseIntensity extends MeasurementTool
{
	/**
	 * Passed straight to getIntensitySynapse to pick the synapse.
	 */
	public int IndexChannel= 0 ;

	public double getValue(RunnableCell obj,double t)
	{
		SynapticCell bscc = (SynapticCell) obj;
		// Any cell other than a SynapticCell fails this cast.
		return bscc.getIntensitySynapse(IndexChannel);
	}

	public String toString()
	{
		String toAdd = new String();
		if (ToBeSent)
			toAdd = new String("");
		else
			toAdd = new String("NOT_");

		String str = getClass().getName();
		int i = str.lastIndexOf('.');
		if (i > 0)
			str = str.substring(i + 1);

		// For example, index 2 with ToBeSent false gives NOT_SynapseIntensity_2.
		return toAdd + str + "_" + IndexChannel;

	}
	public String getXUnit()
	{
		return "Time(s)";
	}
	public String getYUnit()
	{
		return "Intensity(A)";
	}
	public Object Clone()
	{
		// Only the index is copied, so the clone's ToBeSent starts false whatever the original's
		// was.
		SynapseIntensity truc = new SynapseIntensity();
		truc.IndexChannel = IndexChannel;
		return truc;
	}

}
