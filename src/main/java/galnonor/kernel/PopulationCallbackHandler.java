package galnonor.kernel;

import java.util.Vector;

import galnonor.iface.Callback;
import galnonor.iface.EntityID;
import galnonor.iface.PortID;
import galnonor.iface.Time;

/** Handles the entity callbacks for population queries. This is 
    necessary because the callback data must be sent back in 
    the same order as the queries were initiated at the entities. */

public class PopulationCallbackHandler extends CallbackHandler
{
    int popsz;

    public PopulationCallbackHandler (int qid, int proc, Time t, int popsz, 
				      BasicKernel bk, int srce, short srcp,
				      Callback c)
    {
	super (qid,proc,t,bk,srce,srcp,c);
	this.popsz = popsz;
    }

    /**
     * Waits for exactly popsz answers to qid, in any order, and stores each at its population
     * index. It then sends the vector back and marks the query done.
     */
    public final void run()
    {
	Vector retv = new Vector(popsz);
	// Fills the vector with nulls, because setElementAt fails beyond the current size and
	// Vector(popsz) starts at size 0.
	retv.setSize(popsz);
	for (int i=0; i<popsz; i++)
	{
	    PopCBObject pco = (PopCBObject)bk.waitForAnswer(qid,proc);
	    retv.setElementAt(pco.obj,pco.index);
	}
	
	bk.eventRmt(proc, EntityID.SYSTEM_ENTITY, PortID.SYSTEM_PORT,
		    srce, srcp, new EntityCallbackEvent 
		    (t, EntityID.SYSTEM_ENTITY, PortID.SYSTEM_PORT, c, 
		     retv));
	bk.callbackDone(qid);
    }
}
