/*
 * Keeps one OutPort per destination processor together with its connection count. add creates the
 * entry at count one or increments it, and remove decrements it and drops the entry once the count
 * reaches zero or below; removing an unknown processor does nothing.
 */
package galnonor.kernel;

import java.io.Serializable;
import java.util.Vector;

/** A single table of the OutPort table */

public class OutPortTable implements Serializable
{
    Vector dests;

    public OutPortTable()
    {
	dests=new Vector();
    }
    
    public final void add(int proc)
    {
	OutPort p=getOutPort(proc);
	if (p==null) { p=new OutPort (proc); dests.addElement(p); }
	else p.addConnection();
    }
    
    public final void remove(int proc)
    {
	OutPort p=getOutPort(proc);
	if (p != null)
	{
	    p.removeConnection();
	    if (p.numConnections()<=0)
	    { delete(p); }
	} 
    }

    /**
     * Linear scan that returns null when proc has no entry, and the last match if there are
     * several.
     */
    public final OutPort getOutPort(int proc)
    {
	OutPort ret=null;
	for (int i=0; i<dests.size(); i++)
	{
	    OutPort p=(OutPort)dests.elementAt(i);
	    if (p.getProc()==proc) 
	    { 
		ret=p; 
	    }
	}
	return ret;
    }

    private final void delete(OutPort dp)
    {
	for (int i=0; i<dests.size(); i++)
	{
	    OutPort p=(OutPort)dests.elementAt(i);
	    if (p.getProc()==dp.getProc()) { dests.removeElementAt(i); }
	}
    }
    

    /**
     * Sum of the counts over all processors, e.g. entries with 2 and 3 connections give 5.
     */
    public final int numConnections()
    {
	int n=0;
	for (int i=0; i<dests.size(); i++)
	{
	    OutPort p=(OutPort)dests.elementAt(i);
	    n+=p.numConnections();
	}
	return n;
    }

    /**
     * Returns the internal Vector itself, so callers see, and can affect, later changes to the
     * table.
     */
    public final Vector getPorts()
    {
	return dests;
    }

}
