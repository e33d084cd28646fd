/*
 * Runs as the handler for one query ID. It returns the gathered answers to the requesting entity
 * and port on processor proc inside one entity callback event, then tells the kernel the query is
 * finished.
 */
package galnonor.kernel;

import java.util.Vector;

import galnonor.iface.Callback;
import galnonor.iface.EntityID;
import galnonor.iface.PortID;
import galnonor.iface.Time;

// collects one answer per population member, then forwards them as a single callback
public class ConnectionCallbackHandler extends CallbackHandler
{
    int popsz;
    public ConnectionCallbackHandler(int qid, int proc, Time t,int popsz,BasicKernel bk,int srce,short srcp,Callback c)
    {
        super(qid,proc,t,bk,srce,srcp,c);
        this.popsz = popsz;
    }
    
    public final void run()
    {
        Vector retv = new Vector();
        // Blocks once per member; with popsz zero, an empty vector is sent at once.
        for(int i=0;i<popsz;i++)
        {
            retv.addElement(bk.waitForAnswer(qid,proc));
        }
        bk.eventRmt(proc,EntityID.SYSTEM_ENTITY,PortID.SYSTEM_PORT,srce,srcp,
                               new EntityCallbackEvent(t,EntityID.SYSTEM_ENTITY,PortID.SYSTEM_PORT,c,retv));
        bk.callbackDone(qid);
    }

}
