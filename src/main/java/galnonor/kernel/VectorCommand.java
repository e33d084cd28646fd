package galnonor.kernel;

import java.util.Vector;

/**
 * Bundle of commands delivered in one call. Each member is handed to the kernel's command(), in
 * order, so blocking members still go to the work queue.
 */
public class VectorCommand extends CommandObj {
    Vector commands = new Vector();
    /**
     * Starts at the bundle's own 15; add() grows it by each member's size.
     */
    int size = 15;

    public VectorCommand(int id) {
	super(id);
    }

    public final void add(CommandObj c) {
	commands.addElement(c);
	// Members added after sending are not counted in the size already sent.
	size += c.getSize();
    }

    public final void doit(SimKernel sk) {
	for (int i = 0; i < commands.size(); i++)
	    sk.command((CommandObj) commands.elementAt(i));
    }

    public final String getType() { return "Vector Command"; }

    /** Sum of the members' sizes plus the bundle's own; it does not change once sent. */
    public int getSize() { return size; }
}
