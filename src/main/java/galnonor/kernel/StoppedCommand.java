package galnonor.kernel;

/**	StoppedCommand, reports a processor that has stopped running
 *	to the simulator core.
 */
public class StoppedCommand extends CommandObj {

    /**
     * The type name is the only text that identifies this command.
     */
    final public String getType() { return "Stopped Command"; }

    public StoppedCommand(int id) {
	super(id);
    }

    /**	Tells the kernel that processor id has stopped
     *	@param 	sk	SimKernel
     */
    final public void doit(SimKernel sk) {
	// The id given at construction is the only data this command carries.
	sk.stoppedRmt(id);
    }

    /**
     * 15 is the same base size a VectorCommand counts for itself.
     */
    public int getSize() { return 15; }
}
