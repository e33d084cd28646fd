/*
 * Carries a query to each entity of a population identified by name. doOnEntity runs the query on
 * the entity and sends the answer, tagged with the entity's population index, as a QueryResponse
 * to processor proc under query ID qid. setProc and setQid must be called before delivery, since
 * sendCallback reads them. writeExternal and readExternal move the same fields in the same order
 * after the superclass data.
 */
package galnonor.kernel;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Callback;
import galnonor.iface.ClassID;
import galnonor.iface.Entity;
import galnonor.iface.EntityQuery;
import galnonor.iface.GalnonorClasses;
import galnonor.iface.Population;
import galnonor.iface.Time;

/** Queries an entire population. The query must also specify the
    callback to be performed upon query completion. */

public class PopulationQueryEvent extends EntityEvent
{
    EntityQuery eq;
    String pname;
    Callback cb;
    protected int proc;
    int qid;
    
    /**
     * Static switch for the console traces in doOnEntity.
     */
    static boolean pdebug=false;

    public PopulationQueryEvent (Time t, int srce, short srcport, 
				 Population p, EntityQuery eq, Callback cb)
    {
	super (t, srce, srcport);
	pname=p.getName();
	this.eq = eq;
	this.cb = cb;
    }

    public final void setQid (int qid)
    {
	this.qid = qid;
    }

    public final int getQid ()
    {
	return qid;
    }

    public final void setProc (int proc)
    {
	this.proc = proc;
    }

    public final int getProc()
    {
	return proc;
    }

    public final Callback getCallback()
    {
	return cb;
    }

    public void doOnEntity(Entity e)
    {
	if (pdebug)
	    System.out.println ("Population query event "+e.getName()+" "+pname);
	int idx = e.getPopulation().getIndex(e.getID());
	PopCBObject pco = new PopCBObject(eq.query(e),idx);
	sendCallback(pco);
	if (pdebug)
	    System.out.println ("Population query event sent callback");
    }

    public final void sendCallback(PopCBObject ans)
    {
	SimKernel sk = SimSystem.getKernel();
	sk.sendCommand(proc,new QueryResponse(proc,qid,ans));
    }

    public ClassID registerClass(GalnonorClasses nc)
    {
	cid = nc.registerClass("PopulationQueryEvent","EntityEvent",
			  "galnonor.kernel");
	return cid;
    }


    public void readExternal(ObjectInput in) throws IOException,
    ClassNotFoundException 
    {
	super.readExternal(in);
	proc = in.readInt();
	qid = in.readInt();
	pname = in.readUTF();
	eq = (EntityQuery)in.readObject();
	cb = (Callback)in.readObject();
    }


    /**
     * No-argument constructor used when rebuilding the event from its serialized form through
     * readExternal.
     */
    public PopulationQueryEvent() {}

    public void writeExternal(ObjectOutput out) throws IOException {
	super.writeExternal(out);
	out.writeInt(proc);
	out.writeInt(qid);
	out.writeUTF(pname);
	out.writeObject(eq);
	out.writeObject(cb);
    }

    /**
     * Fixed size estimate, 29+24+4+4+40+24 = 125, which does not depend on the query or callback
     * held.
     */
    public int getSize() {
	return 29+24+4+4+40+24;
    }

}
