/*
 * Carries a query response whose result is a Time, sending the id, query id, blocking flag and the
 * time's raw long value, with readExternal reading them back in that order.
 */
package galnonor.kernel;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Time;

/** QueryResponseTime Optimized to Externalize Time
 */

final public class QueryResponseTime extends QueryResponse implements Externalizable {
    public int index = -1;

    public QueryResponseTime(int id, int qid, Object res) {
	super(id, qid, res);
    }

    /**
     * Starts with a fresh Time because readExternal fills res in place rather than creating a new
     * one.
     */
    public QueryResponseTime()
    {
	super(0, 0, new Time());
    }

    /** Externalizable Method
     */
    public void writeExternal(ObjectOutput objectOutput)
	throws IOException
    {
	objectOutput.writeInt(id);
	objectOutput.writeInt(qid);
	objectOutput.writeBoolean(blocking);
	// The cast means the result must be a Time; any other type fails here with a
	// ClassCastException.
	objectOutput.writeLong(((Time) res).t);
    }
    
    /** Externalizable method
     */
    public void readExternal(ObjectInput objectInput)
	throws IOException, ClassNotFoundException
    {
	id = objectInput.readInt();
	qid = objectInput.readInt();
	blocking = objectInput.readBoolean();
	((Time) res).t = objectInput.readLong();
    }
}
