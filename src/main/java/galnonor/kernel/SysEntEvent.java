package galnonor.kernel;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Callback;
import galnonor.iface.ClassID;
import galnonor.iface.Event;
import galnonor.iface.GalnonorClasses;
import galnonor.iface.Time;

/**
 * Event for the system entity. It is broadcast to every processor; each one runs
 * doOnSysEntity and answers under qid to the requesting processor proc.
 */
public class SysEntEvent extends Event {
    /**
     * Rank of the requesting processor; sendCallback sends the reply to it.
     */
    protected int proc;
    /**
     * Query id, copied into every reply.
     */
    protected int qid;
    protected Callback cb;

    public SysEntEvent() {
    }

    public SysEntEvent(Time t, int srce, short srcport, Callback cb) {
        super(t, srce, srcport);
        this.cb = cb;
    }

    /**
     * By default the answer is null, so each processor still sends exactly one reply.
     */
    public void doOnSysEntity(SystemEntity se) {
        sendCallback(se, null);
    }

    /**
     * Answers the requester. The reply carries this processor's rank, because the requester's
     * CallbackHandler reads one answer from each processor's input queue.
     */
    public void sendCallback(SystemEntity se, Object ans) {
        SimKernel sk = se.getSimKernel();
        QueryResponse qr;
        // Null and Integer answers each get their own response class, and any other answer gets a
        // plain QueryResponse. Integer is final, so the exact class test catches every Integer.
        if (ans == null)
            qr = new QueryResponseNull(sk.getRank(), qid, ans);
        else if (ans.getClass() == Integer.class)
            qr = new QueryResponseInteger(sk.getRank(), qid, ans);
        else
            qr = new QueryResponse(sk.getRank(), qid, ans);
        sk.sendCommand(proc, qr);
    }

    public final void setQid(int q) {
        qid = q;
    }

    public final int getQid() {
        return qid;
    }

    public final void setProc(int p) {
        proc = p;
    }

    public final Callback getCallback() {
        return cb;
    }

    public final void setCallback(Callback c) {
        cb = c;
    }

    public final boolean isSystemEvent() {
        return true;
    }

    public ClassID registerClass(GalnonorClasses nc) {
        cid = nc.registerClass("SysEntEvent", "Event", "galnonor.kernel");
        return cid;
    }

    /**
     * Must read proc, qid and cb, after the Event fields, in the order writeExternal writes them.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        proc = in.readInt();
        qid = in.readInt();
        cb = (Callback) in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeInt(proc);
        out.writeInt(qid);
        out.writeObject(cb);
    }

    public int getSize() {
        // A fixed size, whatever the callback holds.
        return 60;
    }
}
