package galnonor.kernel;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/** QueryResponse Integer
 *	Reduced runtime overhead of QueryResponse
 *	for query responses that contain an int value.
 *	
 *	This implements the Externalizable Interface
 */

final public class QueryResponseInteger extends QueryResponse implements Externalizable 
{
    /**
     * res must be a non-null Integer, or writeExternal throws.
     */
    public QueryResponseInteger(int id, int qid, Object res) {
	super(id, qid, res);
    }
    
    /**
     * Used by Externalizable. readExternal fills every field.
     */
    public QueryResponseInteger()
    {
	super(0, 0, null);
    }
    
    /**	externalizable method
     */
    public void readExternal(ObjectInput objectInput)
	throws IOException, ClassNotFoundException
    {
	// The layout differs from QueryResponse: a boolean replaces the flag byte, and the int is
	// always present.
	int truc;
	id = objectInput.readInt();
	qid = objectInput.readInt();
	blocking = objectInput.readBoolean();
	truc = objectInput.readInt();
	res = new Integer(truc);
    }
    
    /**	externalizable method
     */
    public void writeExternal(ObjectOutput objectOutput)
	throws IOException
    {
	objectOutput.writeInt(id);
	objectOutput.writeInt(qid);
	objectOutput.writeBoolean(blocking);
	objectOutput.writeInt(((Integer)res).intValue());
    }
}
