/*
 * Keeps a LinkedListSrcPort_Out of outgoing connections per source port, in fixed-size arrays
 * chained through next when one fills. addOutConnection appends new ports in order and clears
 * Compressed. compress_final merges the whole chain into one array indexed directly by port ID,
 * which deleteInConnection and getInConnection need and trigger first.
 */
package galnonor.implementation;

import galnonor.kernel.Deadlock_Message;
import galnonor.util.SmallLists.LinkedList;
import galnonor.util.SmallLists.LinkedListSrcPort_Out;

public final class InportsTableOut extends LinkedList
{
    InportsTableOut next = null;
    LinkedListSrcPort_Out[] Array;
    boolean Compressed = false;
    
    public InportsTableOut()
    {
	Array = new LinkedListSrcPort_Out[ListSize];
	TotalMemoryLinkedLists += getSize();
    }

    public void compress()
    {
	// Visits only the filled slots up to RealIndex_read, then each chained node; nothing is merged
	// here.
	for(int i=0;i<RealIndex_read;i++)
	    if(Array[i] != null)
		Array[i].compress();
	if(next != null)
	    next.compress();
    }

    public void compress_final()
    {
	synchronized (this)
	{
	    if(Compressed)
		return;
	    Compressed = true;
	    
	    InportsTableOut stuff = this;
	    
	    // The first pass finds the highest port ID; with no ports it stays -1 and the merged array
	    // is empty. Ports 3 and 7 spread over two nodes give an 8-slot array with slots 3 and 7
	    // filled.
	    short MaxPortIn = -1;
	    int TotalLength = 0;
	    
	    do 
	    {
		for(int i=0;i<stuff.RealIndex_read;i++)
		{
		    if(stuff.Array[i] != null)
		    {
			short current = stuff.Array[i].getID();
			if(current > MaxPortIn)
			    MaxPortIn = current;
		    }
		}
		TotalLength += stuff.getSize();
		stuff = stuff.next;
	    } while (stuff != null);
	
	    LinkedListSrcPort_Out[] NewArray = new LinkedListSrcPort_Out[MaxPortIn + 1];
	    stuff = this;
	    do 
	    {
		for(int i=0;i<stuff.RealIndex_read;i++)
		{
		    if(stuff.Array[i] != null)
			NewArray[stuff.Array[i].getID()] = stuff.Array[i];
		}
		stuff = stuff.next;
	    } while (stuff != null);
	
	    Array = NewArray;
	    ListSize = (MaxPortIn + 1);
	    // Swaps the summed sizes of all old nodes for the new array's size; RealIndex_read now
	    // equals ListSize, so the next new port starts a fresh chained node.
	    TotalMemoryLinkedLists = getSize() + TotalMemoryLinkedLists - TotalLength;
	    next = null;
	    RealIndex_read = ListSize;
	
	    for(int i=0;i<RealIndex_read;i++)
		if(Array[i] != null)
		    Array[i].compress_final();
	}
    }
    
    static public int nbconn = 0;
	
    public int addOutConnection(short srcPort, short destPort, int srcID)
    {
	int return_value = -1;
	// Static counter shared by all tables, raised on every call, including recursive ones down the
	// chain.
	nbconn++;

	synchronized (this)
	{
	    Compressed = false;
	    for(int i=0;i<RealIndex_read;i++)
		if(Array[i] != null && Array[i].getID() == srcPort)
		    return_value = Array[i].addOutConnection(destPort, srcID);
	    
	    if(return_value != -1)
		return return_value;
	    
	    // Port not found here: a full node forwards to the next, creating it if needed; otherwise
	    // the port gets a new list in the next free slot.
	    if(RealIndex_read == ListSize)
	    {
		if(next == null)
		    next = new InportsTableOut();
		return_value = next.addOutConnection(srcPort, destPort, srcID);
	    }
	    else
	    {
		Array[RealIndex_read] = new LinkedListSrcPort_Out(srcPort);
		return_value =  Array[RealIndex_read++].addOutConnection(destPort, srcID);
	    }

	    return return_value;
	}
    }

    public int getSize()
    {
	 // Returns (28 + array length) * 4, so a 10-slot array gives 152.
	 return (28 + Array.length) << 2;
    }

    public int NumberPerPort(short inport, short destport)
    {
	int k = 0;

	InportsTableOut stuff = this;
	do {
	    for(int i=0; i < stuff.Array.length; i++)
	    {
		if(stuff.Array[i] != null && stuff.Array[i].getID() == inport)
		    k += stuff.Array[i].NumberPerPort(destport);
	    }
	    stuff = stuff.next;
	} while(stuff != null);

	return k;
    }

    public void deleteInConnection(short SrcPortID, short destPortID, int srcID)
    {
	new Deadlock_Message();
	// Indexes directly by port ID, so it merges first when needed.
	if(!Compressed)
	    compress_final();
	Array[SrcPortID].deleteInConnection(destPortID, srcID);
    }

    public int[][] getInConnection(short SrcPortID)
    {
	synchronized (this)
	{
	    if(!Compressed)
		compress_final();

	    int[][] return_value;
	
	    if (SrcPortID >= Array.length || Array[SrcPortID] == null)
		return_value = new int[0][0];
	    else
		return_value = Array[SrcPortID].getOutConnection((short)-1);
	    
	    return return_value;
	}
    }
}
