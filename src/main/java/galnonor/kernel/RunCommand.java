package galnonor.kernel;

import galnonor.iface.Time;

/** The RunCommand is sent to a remote
    node to run the simulation core.

*/

public class RunCommand extends QueryCommand {

    Time t;
    boolean debug = false;
    
    final public String	getType() { return "Run Command"; }
    
    public RunCommand(int id, Time t) {
	super(id);
	// t is held by reference, not copied.
	this.t = t;
	setBlocking(true);
    }
    
    
    /**	Running the simulator
     *	@param	sk	simulator instance
     */
    final public void doit(SimKernel sk, Collective comms) throws ResetException {

	if (debug) System.out.println("Runcommand: running\n");

	// The response below is sent only after runRmt returns.
	sk.runRmt(sk.getID(), t);

	if (debug) System.out.println("Runcommand: finished running\n");
	
	if (needResponse())
	    sk.sendCommand(id, new QueryResponseInteger(sk.getID(), qid, new Integer(0)));
    }

    public final String toString() {
        return getType() + " to " + t;
    }

}
