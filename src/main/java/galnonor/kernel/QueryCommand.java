package galnonor.kernel;

/** The class used to query entities within the simulator. Any object that can be queried
should extend this class.  This class guarantees that this
Object will respond when queried. */

public class QueryCommand extends CommandObj {
    /**
     * Stays 0 until setQid is called.
     */
    protected int    qid;   // query identifier
    protected boolean resp; // need response?

    /**	Default constructor
     *	@param	id	Command id 
     */
    
    public QueryCommand(int id) { 
	super(id); 
	qid = 0;
	resp = false;
    }

    /** Used to assign a query identifier to this Query so that results
	can be assigned properly in the case that multiple requests
	are in queue.
    */
    public final void setQid(int qid) { this.qid = qid; }

    /** Used to get the Query Identifer. */

    public final int getQid() { return qid; } 		


    /**	Get the type of command (debug)
     *	@return "Query Command"
     */
    public String getType() { 
	return "Query Command";
    }

    /**	Determine if this query expects a response
     *	@return true if a query response expected
     */
    public final boolean needResponse() {
	return resp;
    }
   
    /**	The collective has been contacted (first thing that happends)
     *	@param	sk	simulator core
     */
    public final void doit(SimKernel sk) 
    {
	// resp is set only here, so calling doit(sp, comms) directly sends no response.
	resp = true;

	try {
	    // The kernel serves as its own Collective. Exceptions, including ResetException, are
	    // printed and not rethrown.
	    doit(sk, sk);
	}
	catch(Exception e)
	{
	    System.err.println(e);
	    e.printStackTrace();
	}
    }

    /** Default behavior for a command is to return an int value
	for 42.
    */
    public void doit(SimKernel sp, Collective comms) throws ResetException
    {				  
	// Subclasses override this. The default answers 42.
	Object ret = new Integer(42);

	if(needResponse()) 
	{
	    QueryResponse qr = new QueryResponseInteger(sp.getID(),
							qid, ret);
	    // The reply goes to this command's id, and qid lets the requester match it to the query.
	    sp.sendCommand(id, qr);
	}
    }
    
    /**	Get size of command (for gathering runtime statistics)
     *	@return	size
     */
    public int getSize() { return 20; }
}
