/*
 * Carries a query response with no result: writeExternal sends only the id, query id and blocking
 * flag, and readExternal reads them back in that same order.
 */
package galnonor.kernel;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/** QueryResponseNull for no response 
 */
public class QueryResponseNull extends QueryResponse implements Externalizable 
{
    public QueryResponseNull(int id, int qid, Object res) {
	super(id, qid, res);
    }
    
    /**
     * Leaves the result null, so a response read through this constructor reaches doit with a null
     * result.
     */
    public QueryResponseNull()
    {
	super(0, 0, null);
    }

    /**	externalizable method
     */
    public void writeExternal(ObjectOutput objectOutput)
	throws IOException
    {
	objectOutput.writeInt(id);
	objectOutput.writeInt(qid);
	objectOutput.writeBoolean(blocking);
    }
    
    /**	externalizable method
     */
    public void readExternal(ObjectInput objectInput)
	throws IOException, ClassNotFoundException
    {
	id = objectInput.readInt();
	qid = objectInput.readInt();
	blocking = objectInput.readBoolean();
    }

}
