package galnonor.kernel;

import java.io.Serializable;

/** Entry for a single destination processor in the Port table */
public class OutPort implements Serializable
{
    int proc;
    int nconns;

    /**
     * An entry is made for a first connection, so the count starts at 1.
     */
    public OutPort (int proc)
    {
	this.proc=proc;
	nconns=1;
    }

    public final void addConnection()
    {
	nconns++;
    }

    public final void removeConnection()
    {
	nconns--;
    }

    public final int numConnections()
    {
	return nconns;
    }

    public final int getProc()
    {
	return proc;
    }
}
