/*
 * Projection adding source and dest port strings, a delay defaulting to 1.0 "ms" and a unitless
 * weight defaulting to 1.0; TypeName builds a label from delay and weight.
 */
package mivivia.model.network;

import mivivia.core.Connector;
import mivivia.core.DValue;

public class Connection extends Projection {
    
    public Connection() {
        super();
        this.setName("");
    }
    
    public String sourcePort  = new String();
    public String destPort= new String();
    public DValue   delay     = new DValue(1.0,"ms");
    public DValue   weight    = new DValue(1.0,"");
    
    public String TypeName() {
	return new String("Connection_del_" +delay.value+ "_weight_" +weight.value);
    }

    public void copy(Connector pr) {
	// Throws ClassCastException unless pr is a Connection; only ports, delay and weight are taken,
	// each rebuilt as a new object, and name, source and dest stay as they were.
	Connection prt = (Connection) pr;
	this.destPort = new String(prt.destPort);
	this.sourcePort = new String(prt.sourcePort);
	this.delay = new DValue(prt.delay.value,prt.delay.unit.getTargetName());
	this.weight = new DValue(prt.weight.value,prt.weight.unit.getTargetName());
    }
}
