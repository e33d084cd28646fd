/*
 * Serializable contract for objects that are told their parent Attachment and the port id they sit
 * on.
 */
package mivivia.model.MeasurementTool;

import java.io.Serializable;

import mivivia.model.network.Attachment;

public interface MeasurementMethod extends Serializable{
	public void SetParent(Attachment a , short PortId) ;
}
