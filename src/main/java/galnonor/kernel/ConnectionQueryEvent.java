/*
 * Event that runs a connection query on an entity and ships the answer back as a command. The
 * query object computes the answer from the entity and from an optional connection set with
 * setQueryConnection. proc and qid are set before dispatch and name the processor and the pending
 * query that the response goes to. The callback and the output entity and port are stored and
 * exposed through getters; this class does not act on them otherwise.
 */
package galnonor.kernel;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Callback;
import galnonor.iface.Connection;
import galnonor.iface.ConnectionQuery;
import galnonor.iface.Entity;
import galnonor.iface.Time;

public class ConnectionQueryEvent extends EntityEvent
{
    ConnectionQuery cq;
    Callback cb;
    int oute;
    short outp;
    /**
     * Stays null unless setQueryConnection is called, and the query receives it as it is.
     */
    Connection qc;
    protected int proc;
    int qid;

    public ConnectionQueryEvent(Time t, int cbe, short cbport, ConnectionQuery cq, int oute, short outp, Callback cb)
    {
        super(t, cbe, cbport);
        this.oute = oute;
        this.outp = outp;
        this.cq = cq;
        this.cb = cb;
        qc = null;
    }

    public void setQid(int qid)
    {
        this.qid = qid;
    }

    public int getQid()
    {
        return qid;
    }

    public void setProc(int proc)
    {
        this.proc = proc;
    }

    public int getProc()
    {
        return proc;
    }

    public Callback getCallback()
    {
        return cb;
    }

    public int getOutputEntity()
    {
        return oute;
    }

    public short getOutputPort()
    {
        return outp;
    }

    public void setQueryConnection(Connection qc)
    {
        this.qc = qc;
    }

    public void doOnEntity(Entity e)
    {
        Object ans = cq.query(e, qc);
        sendCallback(ans);
    }

    /**
     * Picks the response type by the answer's exact runtime class, so subclasses of Time or
     * Integer fall through to the generic QueryResponse. The response is then sent to processor
     * proc.
     */
    public void sendCallback(Object ans)
    {
        SimKernel sk = SimSystem.getKernel();


        QueryResponse qr;
        if (ans == null)
        {
            // A null answer gets its own response type because it has no class to test.
            qr = new QueryResponseNull(proc, qid, ans);
        }
        else
        {
            Class cls = ans.getClass();
            if (cls == Time.class)
            {
                qr = new QueryResponseTime(proc, qid, ans);
                ( (QueryResponseTime) qr).index = 4;
            }
            else
            {
                if (cls == Integer.class)
                    qr = new QueryResponseInteger(proc, qid, ans);
                else
                    qr = new QueryResponse(proc, qid, ans);
            }
        }

        sk.sendCommand(proc, qr);

    }

    /**
     * Copies every field except qc, which the constructor resets to null.
     */
    public Object clone()
    {
        ConnectionQueryEvent cqe = new ConnectionQueryEvent(getTime(), getSrcEntityID(), getSrcEntityPortID(), cq,
                                                            oute,
                                                            outp, cb);
        cqe.setProc(proc);
        cqe.setQid(qid);
        return cqe;
    }


    public void readExternal(ObjectInput objectInput) throws IOException,
        ClassNotFoundException
    {
        // The field order here must match writeExternal exactly.
        super.readExternal(objectInput);
        oute = objectInput.readInt();
        outp = objectInput.readShort();
        proc = objectInput.readInt();
        qid = objectInput.readInt();
        cb = (Callback) objectInput.readObject();
        cq = (ConnectionQuery) objectInput.readObject();
        qc = (Connection) objectInput.readObject();
    }

    /**
     * The output entity and port start at -1 until readExternal fills them.
     */
    public ConnectionQueryEvent()
    {
        oute = -1;
        outp = -1;
    }


    public void writeExternal(ObjectOutput objectOutput) throws IOException
    {
        super.writeExternal(objectOutput);
        objectOutput.writeInt(oute);
        objectOutput.writeShort(outp);
        objectOutput.writeInt(proc);
        objectOutput.writeInt(qid);
        objectOutput.writeObject(cb);
        objectOutput.writeObject(cq);
        objectOutput.writeObject(qc);
    }


    public int getSize()
    {
        return 200;
    }
}
