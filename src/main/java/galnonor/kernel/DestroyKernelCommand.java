/*
 * Blocking kernel command: when a reply is wanted it first sends integer 0 back to the sender,
 * then has the kernel destroy itself by its own ID.
 */
package galnonor.kernel;

public class DestroyKernelCommand extends QueryCommand {
  public DestroyKernelCommand(int id) {
    super(id);
    setBlocking(true);
  }

  public final String getType() {
    return "DestroyKernel";
  }

  public final void doit(SimKernel sp, Collective comms) throws ResetException {
    if (needResponse()) {
      sp.sendCommand(id, new QueryResponseInteger(sp.getID(), qid, new Integer(0)));
    }

    sp.destroyRmt(sp.getID());
  }
}
