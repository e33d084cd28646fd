package galnonor.kernel;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Time;

/**	RunningCommand, reports a running processor with its right window time
 *	to the simulator core.
 *	This class is Externalizable, and therefore has the methods readExternal
 *	and writeExternal, which handle serializing this class.
 */
public class RunningCommand extends CommandObj implements Externalizable {
    Time rwt;

    /**	Returns the type of command (Running command)
     *	@return type	"Running Command"
     */
    final public String	getType() { return "Running Command"; }

    /**	Constructor
     *	@param	id	command ID
     *	@param	rwt	right window time
     */
    public RunningCommand(int id, Time rwt) {
	super(id);
	// rwt is held by reference, not copied.
	this.rwt = rwt;
    }


    /**	Runs the server-side code fo the remote callable object
     *	@param 	sk	SimKernel
     */
    final public void doit(SimKernel sk) {
	// Reports the processor id and its right window time to the kernel.
	sk.runningRmt(id, rwt);
    }

    /**	Empty constructor for externalizable
     */
    public RunningCommand()
    {
	super(0);
	// readExternal fills rwt.t in place, so this constructor must create rwt.
	rwt = new Time();
    }

    /** Externalizable method
     */
    public void writeExternal(ObjectOutput objectOutput)
	throws IOException
    {
	objectOutput.writeInt(id);
	// The order is id, t, then blocking, unlike the QueryResponse classes. readExternal must match
	// it.
	objectOutput.writeLong(rwt.t);
	objectOutput.writeBoolean(blocking);
    }

    /** Externalizable method
     */
    public void readExternal(ObjectInput objectInput)
	throws IOException, ClassNotFoundException
    {
	id = objectInput.readInt();
	// Only t is carried. Other Time fields keep their defaults.
	rwt.t = objectInput.readLong();
	blocking = objectInput.readBoolean();
    }


    /**	Get the size of the object
     *	@return	size
     */
    public int getSize() { return 40; }
}
