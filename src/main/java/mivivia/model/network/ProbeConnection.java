/*
 * Attachment with no destination, carrying only a delay defaulting to 1.0 "ms"; TypeName and copy
 * use that delay alone.
 */
package mivivia.model.network;

import mivivia.core.Connector;
import mivivia.core.DValue;

public class ProbeConnection extends Attachment {
    
    public ProbeConnection() {
        super();
        this.setName("");
        // Clears the Probe Ref that Attachment's constructor set.
        this.dest=null;
    }
    
    /**
	 * @uml.property  name="delay"
	 */
    public DValue   delay     = new DValue(1.0,"ms");
    
    public String TypeName() {
	return new String("ProbeConnection_del_" +delay.value);
    }

    public void copy(Connector pr) {
	ProbeConnection prt = (ProbeConnection) pr;
	this.delay = new DValue(prt.delay.value,prt.delay.unit.getTargetName());
    }
}
