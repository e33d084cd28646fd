package mivivia.model.cell;

import mivivia.core.NamedObject;
import mivivia.core.Ref;

/**Class to assign channels to a neuron according to masks.
*/
public class ChannelAssignment extends NamedObject{
	public ChannelAssignment() {
		super();
		// The string names the class each Ref should point at; no target is set here.
		mask = new Ref("Mask");
		channel = new Ref("Channel");
	}

	public ChannelAssignment(String name) {
		super(name);
		mask = new Ref("Mask");
		channel = new Ref("Channel");
	}

	//Reference to a mask object
	public Ref mask;

	//Reference to a channel object
	public Ref channel;
};
