/*
 * Reads the m-or-n gating value of one channel of a running cell, selected by IndexChannel,
 * ignoring t and with no unit. NeuronRef feeds only toString, which looks the neuron up in the
 * newest namespace and builds mORn_ plus the channel parameters' simple class name. If any part of
 * that lookup throws, the label is instead the class name with the index appended. Clone copies
 * the index and reuses the same Ref.
 */
package mivivia.model.MeasurementTool;

import mivivia.core.Clonable;
import mivivia.core.Ref;
import mivivia.model.cell.AbstractNeuron;
import mivivia.model.cell.ModuleNeuron;
import mivivia.model.ions_channel.ModuleChannel;
import mivivia.sim.run.RunnableCell;
import mivivia.util.MiviviaSys;
import mivivia.util.module.BasicChannelCell;
import mivivia.util.module.BasicChannelCellFactory;

/*
 * Special class to monitor the m (or n) gating variable of one channel of a (BasicChannelCell)RunnableCell
 */
public class Channel_mORn_measurement extends MeasurementTool implements
		Clonable
{
	/**
	 * Selects the channel in the running cell and in the factory's Channels vector alike. An index
	 * beyond the vector leads toString to its fallback.
	 */
	public int IndexChannel = 0 ;
	public Ref NeuronRef = null;

	public Channel_mORn_measurement() {
		super();
		NeuronRef = new Ref("AbstractNeuron");
	}
	/**
	 * Sets the neuron to resolve for the channel-type label.
	 */
	public Channel_mORn_measurement(String str) {
		super();
		NeuronRef = new Ref("AbstractNeuron");
		NeuronRef.setTargetName(str);
	}

	public double getValue(RunnableCell obj,double t)
	{
		BasicChannelCell bscc = (BasicChannelCell) obj;
		// Needs a BasicChannelCell; the gating value comes straight from the channel, with no time
		// or voltage input.
		return bscc.getChannel(IndexChannel).get_mORn();
	}

	public String toString()
	{
		String toAdd = new String();
		if (ToBeSent)
			toAdd = new String("");
		else
			toAdd = new String("NOT_");
		//Here we deref the cell and use the class name of the channel
		//at IndexChannel as the output name
		try {
			AbstractNeuron obj = (AbstractNeuron) MiviviaSys.getNewestNamespace()
			.deRef(NeuronRef);
			BasicChannelCellFactory bscf = (BasicChannelCellFactory) ((ModuleNeuron)obj).module.parameters ;
			Object oo = bscf.Channels.elementAt(IndexChannel);
			Object ooo = ((ModuleChannel)oo).module.parameters;
			String ChannelName = ooo.getClass().getName();
			int i = ChannelName.lastIndexOf('.');
			// Drops the package part, e.g. x.y.Z yields mORn_Z. A name without a dot is left as
			// is.
			if (i > 0)
				ChannelName = ChannelName.substring(i + 1);

			return toAdd + "mORn_" + ChannelName;
		} catch (Exception e) {
			String str = getClass().getName();
			int i = str.lastIndexOf('.');
			if (i > 0)
				str = str.substring(i + 1);

			return toAdd + str + "_" + IndexChannel;
		}

	}
	public String getXUnit()
	{
		return "Time(s)";
	}
	public String getYUnit()
	{
		return "";
	}
	public Object Clone()
	{
		Channel_mORn_measurement truc = new Channel_mORn_measurement();
		truc.IndexChannel = IndexChannel;
		// The Ref is not duplicated, so both objects point at the same reference.
		truc.NeuronRef = NeuronRef ;
		return truc;
	}

}
