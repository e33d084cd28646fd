/*
 * Command that, when run on a kernel, hands the query event for entity srce and port pid to
 * connectionQueryRmt, together with the command ID.
 */
package galnonor.kernel;

public class ConnectionQueryCommand extends CommandObj
{
    int srce;
    short pid;
    ConnectionQueryEvent ev;

    public String getType()
    {
        return "Connection query Command";
    }

    public ConnectionQueryCommand(int id, int srce, short pid, ConnectionQueryEvent ev)
    {
        super(id);
        this.srce = srce;
        this.pid = pid;
        this.ev = ev;
    }

    public void doit(SimKernel sk)
    {
        sk.connectionQueryRmt(id, srce, pid, ev);
    }

    public int getSize()
    {
        // Fixed overhead of 25 plus the event's own estimate.
        return 25 + ev.getSize();
    }

}
