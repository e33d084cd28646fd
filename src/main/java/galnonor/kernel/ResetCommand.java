package galnonor.kernel;

/** used to reset entities within the simulator. */

// this command always sends a response when one is needed.

public class ResetCommand extends QueryCommand
{
    /**	Reset class type: Reset Command
     *	@return "Reset Command"
     */
    final public String	getType() { return "Reset Command"; }

    public ResetCommand(int id)
    {
	super(id);
	// Marked blocking. The response below carries 0.
	setBlocking(true);
    }

    /**	Executes the reset capabilities
     */
    final public void doit(SimKernel sk, Collective comms) throws ResetException {
	// Reset runs before the response, so a reply means resetRmt returned.
	sk.resetRmt(id);
	if(needResponse())
	    sk.sendCommand(id, new QueryResponseInteger(sk.getID(), qid, new Integer(0)));
    } 
}
