/*
 * Converts a galnonor connection request into a MiviVia one by copying its source entity, source
 * port and destination method. Only the two request types tested below are recognised, and only
 * the first also copies the source data.
 */
package galnonor.mivivia;

/**
 * Utility wrapper class to conform to MiviVia interfaces
 */
public class MiviviaConnectionRequest extends mivivia.sim.run.ConnectionRequest
{
public MiviviaConnectionRequest(galnonor.iface.ConnectionRequest c) {
	// These -1 and null arguments stay in force when the request is of neither known type.
	super(-1,(short)-1,null);
if (c instanceof GalnonorConnectionRequest) {
	mivivia.sim.run.ConnectionRequest orig=((GalnonorConnectionRequest)c).getMiviviaConnectionRequest();
	srcID=orig.getSrcID();
	srcPortID=orig.getSrcPortID();
	destMethod= orig.getDestMethod();
        srcData=orig.getSrcData();
}else if (c instanceof galnonor.implementation.ConnectionRequestImpl) {
	galnonor.implementation.ConnectionRequestImpl orig=(galnonor.implementation.ConnectionRequestImpl)c;
	srcID=orig.getSrcEntityID();
	srcPortID=orig.getSrcPortID();
	destMethod=new MiviviaDestMethod(orig.getDestMethod());
    System.out.println("TEMPORARY CODE: NEED TO BE CHECKED");
	}
else
System.out.println("Fatal error in galnonor.mivivia.MiviviaConnectionRequest --- connection request not recognised");
}
}
