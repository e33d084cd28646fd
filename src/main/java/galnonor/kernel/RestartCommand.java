package galnonor.kernel;

/**	Restart Command
 *	Restarts Collective
 */
public class RestartCommand extends CommandObj {
    /**	constructor
     *	@param	id	set command id
     */
    public RestartCommand(int id) {
	super(id);
    }

    /**	restart system
     */
    final public void doit(SimKernel sk) {
	// Restart is handed to the kernel with this command's id. No response is sent.
	sk.restartRmt(id);
	System.out.println("Restart");
    }

    /**	get command type
     *	@return "Restart Command"
     */
    final public String	getType() { return "Restart Command"; }

    /**	get size of object
     *	@return size of RestartCommand
     */
    public int getSize() { return 15; }

}
