/*
 * Blocking command that only prints a deprecation notice and, when a reply is wanted, answers with
 * integer 0 so the sender can continue.
 */
package galnonor.kernel;

public class InitCommand extends QueryCommand {
  public InitCommand(int id) {
    super(id);
    setBlocking(true);
  }

  public final String getType() {
    return "Init";
  }

  public final void doit(SimKernel sp, Collective comms) throws ResetException {
    System.out.println("InitCommand Deprecated");

    if (needResponse()) {
      sp.sendCommand(id, new QueryResponseInteger(sp.getID(), qid, new Integer(0)));
    }
  }
}
