package galnonor.kernel;

/**	Removes command
 */
class RemoveCommand extends CommandObj {
    RmtApp obj;

    
    /**
     * Used for debug output.
     */
    final public String	getType() { return "Remove Command"; }
    
    /**	Constructor
     *	@param	id	command id
     *	@param	obj	object to remove
     */
    public RemoveCommand(int id, RmtApp obj) {
    	super(id);
    	this.obj = obj;
    }
    
    /**	Remove object from where it resides
     *	@param	hp	simulator core
     */
    final public void	doit(SimKernel hp)
    {
	// Removal goes by the command id alone.
	hp.removeRmt(id);
    }

    /**	get size of command
     */
    public int getSize() { return 20; }
}
