package galnonor.kernel;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Time;

/**	Query Response:  contains the results of a Query command
 */
 	
public class QueryResponse extends CommandObj implements Externalizable 
{
    Object res; 		// return result
    int qid; 		// query identifier

    static boolean debug = false;

    /** Empty constructor for externalizable
     */
    public QueryResponse() {
	super(-1);
    }

    /**	Constructor
     *	@param	id	simulator core id #
     *	@param	qid	query identifier (to imply a response to command)
     *	@param	res	return result 
     */
    public QueryResponse(int id, int qid, Object res) {
	super(id);
	this.res = res;
	this.qid = qid;
    }
    
    /**	returns debug string
     *	@return	"Query Response"
     */
    public String getType() { 
	return "Query Response";
    }

    /**	Place received Query Response in results stack of Collective
     *	@param	sp	simulator core
     */
    public void doit(SimKernel sp)
    {
	try {
	    if(res != null) {
		res = res;
	    }
	    sp.qresponseRmt(id, qid, res);
	}
	catch(Exception e)
	{
	    // Exceptions are dropped silently unless debug is set.
	    if(debug)
	    {
		System.err.println(e);
		e.printStackTrace();
	    }
	}
    }

    /**	externalizable method
     *	The flag byte holds: 1 blocking, 2 null result, 4 Integer result, 8 Time result
     */
    public void readExternal(ObjectInput objectInput)
	throws IOException, ClassNotFoundException
    {
	// Must mirror writeExternal: id, qid, flag byte, then an int, a long, an object or nothing.
	byte silly;
	
	id = objectInput.readInt();
	qid = objectInput.readInt();
	silly = objectInput.readByte();
	blocking = (silly & 1) != 0;
	// With bit 2 set nothing follows, and res keeps its constructed value, null.
	if ((silly & 2) == 0) 
	    if ((silly & 4) != 0)
	    {
		int truc;
		truc = objectInput.readInt();
		res = new Integer(truc);
	    }
	    else if ((silly & 8) != 0)
	    {
		Time res2;
		res2 = new Time();
		// Only t is carried. Other Time fields keep their defaults.
		res2.t = objectInput.readLong();
		res = res2;
	    }
	    else
		res = objectInput.readObject();
    }

    /**	externalizable method
     */
    public void writeExternal(ObjectOutput objectOutput)
	throws IOException
    {
	byte silly = 0;

	objectOutput.writeInt(id);
	objectOutput.writeInt(qid);
	if (blocking) 
	    silly |= 1;
	// Classes are matched exactly, so a Time subclass goes through writeObject. Example flags: a
	// blocking null result writes 3, and a non-blocking Integer writes 4.
	if (res == null)
	{
	    silly |= 2;
	    objectOutput.write(silly);
	}
	else if (res.getClass() == Integer.class)
	{
	    silly |= 4;
	    objectOutput.writeByte(silly);
	    objectOutput.writeInt(((Integer) res).intValue());
	}
	else if (res.getClass() == Time.class)
	{
	    silly |= 8;
	    objectOutput.writeByte(silly);
	    objectOutput.writeLong(((Time) res).t);
	}
	else
	{
	    // A flag of 0, or 1 if blocking, tells readExternal to use readObject.
	    objectOutput.writeByte(silly);
	    objectOutput.writeObject(res);
	}
    }

    
    /**	get size of object
     *	@return	size
     */
    public int getSize() { return 100; }
    
}
