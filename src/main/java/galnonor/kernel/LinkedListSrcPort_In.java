/*
 * Top level of the incoming connection store for one source port, grouping connections by
 * destination port into LinkedListDestPort_In nodes. While building, it uses the same
 * fill-then-chain scheme. compress_final flattens the chain into an array in which each
 * destination port ID is its own index, then finalizes every destination list.
 */
package galnonor.kernel;

import galnonor.util.SmallLists.LinkedList;

final class LinkedListSrcPort_In extends LinkedList
{
	protected LinkedListSrcPort_In next=null;
	short srcPortID;
	LinkedListDestPort_In Array[];


	public synchronized void compress()
	{
		for (int i=0; i<RealIndex_read; i++)
		{
			if (Array[i]!=null) Array[i].compress();
		}
		if (next!=null) 
			next.compress();
	}
	

	public LinkedListSrcPort_In(short srcPortID)
	{
		this.srcPortID=srcPortID;
		Array=new LinkedListDestPort_In[ListSize];
		TotalMemoryLinkedLists+=getSize();
	}
	
	/**
	 * Ports 0 and 3 give a length-4 array with slots 1 and 2 null; with no ports MaxPortIn stays
	 * -1 and the array is empty. Each destination list is finalized only after the new Array is in
	 * place, walking all of its slots.
	 */
	public void compress_final()
	{
		synchronized(this)
		{
			short MaxPortIn=-1;
			//First we find the max port number, and the total size in use
			//(saving back space)
			LinkedListSrcPort_In stuff=this;
			int TotalLength=0;
			do
			{
				for (int i=0; i<stuff.RealIndex_read; i++)
				{
					if (stuff.Array[i]!=null)
					{
						short current=stuff.Array[i].getID();
						if (current>MaxPortIn) MaxPortIn=current;
					}
				}
				TotalLength+=stuff.getSize();
				stuff=stuff.next;
			}while(stuff!=null);

			LinkedListDestPort_In NewArray[]=new LinkedListDestPort_In[MaxPortIn+1];
			stuff=this;
			do
			{
				for (int i=0; i<stuff.RealIndex_read; i++)
				{
					if (stuff.Array[i]!=null) NewArray[stuff.Array[i].getID()]=stuff.Array[i];
				}
				stuff=stuff.next;
			}while(stuff!=null);
			Array=NewArray;
			ListSize=MaxPortIn+1;
			TotalMemoryLinkedLists+=(getSize()-TotalLength);
			next=null;
			RealIndex_read=ListSize;
			for (int i=0; i<RealIndex_read; i++)
			{
				if (Array[i]!=null) Array[i].compress_final();
			}
		}
	}

	/**
	 * Finds the list for destPort among this node's filled slots, or makes one in the next free
	 * slot, passing on to the next node once all ListSize slots are used.
	 */
	public synchronized void addInputConnection(short destPort, int srcID, int destID, long delay, int cid)
	{
		for (int i=0; i<RealIndex_read; i++)
		{
			if (Array[i]!=null && Array[i].getID()==destPort)
			{
				Array[i].addInputConnection(srcID, destID, delay, cid);
				return;
			}
		}

		//create it.
		if (RealIndex_read==ListSize)
		{
			if (next==null) next=new LinkedListSrcPort_In(srcPortID);
			next.addInputConnection(destPort,srcID, destID, delay, cid);
		}
		else
		{
			Array[RealIndex_read]=new LinkedListDestPort_In(destPort);
			Array[RealIndex_read++].addInputConnection(srcID, destID, delay, cid);
		}
	}




	public short getID()
	{
		return srcPortID;
	}

	public int getSize()
	{
		return (28+Array.length)<<2;
	}

}
