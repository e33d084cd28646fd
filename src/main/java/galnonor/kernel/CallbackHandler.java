/*
 * Thread that waits for all answers to one query and returns them through a callback. run blocks
 * in bk.waitForAnswers(qid), then sends an EntityCallbackEvent stamped with t and holding c and
 * the answers. The event goes from the system entity to entity srce, port srcp, on processor proc.
 * Only after that does run mark the query done with callbackDone.
 */
package galnonor.kernel;

import java.util.Vector;

import galnonor.iface.Callback;
import galnonor.iface.EntityID;
import galnonor.iface.PortID;
import galnonor.iface.Time;

public class CallbackHandler extends Thread {

    protected int qid, proc;
    protected int nresponses;
    protected int srce;
    protected short srcp;
    protected BasicKernel bk;
    protected Callback c;
    protected Time t;

    public CallbackHandler(int qid, int proc, Time t, BasicKernel bk, int srce, short srcp, Callback c) {
	this.qid = qid;
	this.proc = proc;
	this.t = t;
	this.bk = bk;
	this.srce = srce;
	this.srcp = srcp;
	this.c = c;
	// The thread name carries qid, proc, srce and srcp, so each handler thread can be told apart.
	setName(this.getName()+" "+getClass().getName()+" "+qid+" "+proc+" "+srce+" "+srcp);
    }

    public final Time getTime() {
	return t;
    }
    
    public final int getQid() {
	return this.qid;
    }

    public void run() {
	Vector retv = bk.waitForAnswers(qid);
	bk.eventRmt(proc, EntityID.SYSTEM_ENTITY, PortID.SYSTEM_PORT,
		srce, srcp, new EntityCallbackEvent(t, EntityID.SYSTEM_ENTITY,
		    PortID.SYSTEM_PORT, c, retv));
	// callbackDone comes after the event is sent, so the query is released only once its answers
	// are on their way.
	bk.callbackDone(qid);
    }

}
