/*
 * Holds the incoming connections for one destination port, grouped by source entity ID. Each group
 * is a LinkedListConnection whose int array packs four ints per connection: delay high word, delay
 * low word, connection ID and destination entity ID. While connections are added,
 * addInputConnection fills a fixed-size Array and spills into a chain of next nodes that share
 * destPortID. compress_final then folds that chain into a single array, either dense (indexed by
 * ID minus min) or sorted by ID. find, fillVector, sendEvent, addSpike, connectionQueryRmt and
 * removeConnection all read that final layout, so they assume compress_final has run.
 */
package galnonor.kernel;

import java.util.Vector;

import galnonor.iface.Event;
import galnonor.iface.PortID;
import galnonor.iface.Time;
import galnonor.implementation.ConnectionImpl;
import galnonor.implementation.EntityImpl;
import galnonor.util.SmallLists.LinkedList;

final class LinkedListDestPort_In extends LinkedList
{
	/**
	 * Source groups; before compress_final only the first RealIndex_read slots are filled, and
	 * afterwards the array is either dense by ID or sorted by ID.
	 */
	LinkedListConnection [] Array;
	LinkedListDestPort_In next=null;
	short destPortID;
	/**
	 * Lowest source ID when Array is dense; a negative value selects the sorted layout and binary
	 * search in the lookup methods.
	 */
	int min= -1; 

	public LinkedListDestPort_In(short destPortID)
	{
		this.destPortID=destPortID;
		Array=new LinkedListConnection[ListSize];
		TotalMemoryLinkedLists+=getSize();
	}

	/**
	 * Lets each source group compact its own storage, then repeats along the overflow chain;
	 * unlike compress_final it leaves this node's layout unchanged.
	 */
	public synchronized void compress()
	{
		for (int i=0; i<RealIndex_read; i++)
		{
			if (Array[i]!=null) Array[i].compress();
		}
		if (next!=null) next.compress();
	}

	/**
	 * Appends to the group for srcID if this node already holds one, scanning only this node's
	 * filled slots. Otherwise a new group goes into the next free slot, or, when all ListSize
	 * slots are taken, into the next node, which is created on demand.
	 */
	public synchronized void addInputConnection(int srcID, int destID, long delay, int cid)
	{
		for (int i=0; i<RealIndex_read; i++)
		{
			if (Array[i]!=null && Array[i].getID()==srcID)
			{
				Array[i].addInputConnection(destID, delay, cid);
				return;
			}
		}

		//create it.
		if (RealIndex_read==ListSize)
		{
			if (next==null) next=new LinkedListDestPort_In(destPortID);
			next.addInputConnection(srcID, destID, delay, cid);
		}
		else
		{
			Array[RealIndex_read]=new LinkedListConnection(srcID);
			Array[RealIndex_read++].addInputConnection(destID, delay, cid);
		}
	}


	public short getID()
	{
		return destPortID;
	}

	public int getSize()
	{
		// Estimated byte size used for the TotalMemoryLinkedLists tally: four bytes per slot plus
		// a fixed 28 words, e.g. 50 slots give (28+50)<<2 = 312.
		return (28+Array.length)<<2;
	}

	/**
	 * Finalizes every group and collapses the chain into this node. The first pass finds the ID
	 * range and counts the groups. If the range divided by the count is below 10, the dense form
	 * is used: IDs 100 to 180 over 20 groups give 80/20 = 4, so an 81-slot array indexed by
	 * ID-100, with gaps left null. IDs 0 to 5000 over 20 groups give 250, so a packed 20-entry
	 * array sorted by ID is used instead. Afterwards the memory tally is adjusted by the size
	 * change, next is dropped and RealIndex_read is set to the new length.
	 */
	public void compress_final()
	{
		int max=-2000000000;
		int min=2000000000;
		int TotalLength=0;
		int TotalSize=0;
		LinkedListDestPort_In stuff=this;
		do
		{
			for (int i=0; i<stuff.RealIndex_read; i++)
			{
				if (stuff.Array[i]!=null)
				{
					stuff.Array[i].compress_final();
					int tmp=stuff.Array[i].getID(); 
					if (tmp<min) min=tmp;
					if (tmp>max) max=tmp;
				}
			}
			TotalLength+=stuff.getSize();
			TotalSize+=stuff.RealIndex_read;
			stuff=stuff.next;
		}while(stuff!=null);
				
		// TotalSize!=0 guards the division; with no groups the sorted branch builds an empty
		// array, which sort leaves alone.
		if (TotalSize!=0 && (max-min)/TotalSize<10)
		{
			LinkedListConnection NewArray[]=new LinkedListConnection[max-min+1];
			stuff=this;
			do
			{
				for (int i=0; i<stuff.RealIndex_read; i++)
				{
					if (stuff.Array[i]!=null) NewArray[stuff.Array[i].getID()-min]=stuff.Array[i];
				}
				stuff=stuff.next;
			}while(stuff!=null);
			Array=NewArray;
			this.min=min;
			ListSize=max-min+1;
		}
		else
		{
			LinkedListConnection NewArray[]=new LinkedListConnection[TotalSize];
			stuff=this;
			int j=0;
			do
			{
				int i=0;
				while (i<stuff.RealIndex_read)
				{
					NewArray[j]=stuff.Array[i];
					i++; j++;
				}
				stuff=stuff.next;
			} while(stuff!=null);
			Array=NewArray;
			sort(Array, 0, Array.length-1);
			min=-1;
			ListSize=TotalSize;
		}
		TotalMemoryLinkedLists+=(getSize()-TotalLength);
		next=null;
		RealIndex_read=ListSize;
	}
	
	/**
	 * Returns the group for srcID or null. In the sorted form it rejects IDs outside the first and
	 * last entries, then halves [left,right] until it finds a match or the bounds cross. In the
	 * dense form srcID-min indexes the array directly, with range and null checks.
	 */
	public LinkedListConnection find(int srcID)
	{
		if (min<0)
		{
			int left=0; int right=Array.length-1; int middle;
			if (srcID<Array[left].getID() || srcID>Array[right].getID())
				return null;
			middle=(left+right)>>>1;
			while (true)
			{
				int id=Array[middle].getID();
				if (id==srcID)
					return Array[middle];
				else if (id<srcID)
					left=middle+1;
				else
					right=middle-1;
				if (left>right)
					return null;
				middle=(left+right)>>>1;
			}
		}
		else
		{
			int index=srcID-min;
			if (index<0 || index >=Array.length)
				return null;
			LinkedListConnection stuff=Array[index];
			if (stuff==null)
				return null;
			return stuff;
		}
	}

	/**
	 * Adds a ConnectionImpl to ret for each entry in srcID's group whose fourth int equals destID,
	 * rebuilding the delay from its two words; the index advances four ints per entry whether or
	 * not the entry matches.
	 */
	public void fillVector(int srcID, int destID, short srcPortID, Vector ret, EntityImpl destent)
	{
		LinkedListConnection stuff=find(srcID);
		
		int [] TempArray=stuff.getInputConnection();
		for (int i=0;  i<TempArray.length; )
		{
			if (TempArray[i+3]!=destID)
			{
				i+=4;
				continue;
			}
			
			long delay=TempArray[i++];
			delay<<=32;
			// Masking the low word as unsigned stops a negative int from sign-extending over the
			// high word.
			delay|=(TempArray[i++]&0xFFFFFFFFL);
			int cid=TempArray[i++];
			ConnectionImpl c=new ConnectionImpl (srcID, srcPortID, destent, destPortID,delay);
			c.setConnectionID(cid);
			ret.add(c);
			i++;
		}
	}

	/**
	 * Finds srcID's group the same way as find and returns quietly when there is none. Each entry
	 * then gets its own clone of ev, with the time set to ev's time plus the entry's delay and a
	 * ConnectionImpl carrying the entry's connection ID. The clone is posted to the entity looked
	 * up by destination ID.
	 */
	public void sendEvent(short srcportID, int srcID, BasicKernel sk, Event ev)
	{
		LinkedListConnection stuff=null;
		if (min<0)
		{
			int left=0; int right=Array.length-1; int middle;
			if (srcID<Array[left].getID() || srcID>Array[right].getID())
				return;
			middle=(left+right)>>>1;
			while (stuff==null)
			{
				int id=Array[middle].getID();
				if (id==srcID)
					stuff=Array[middle];
				else if (id<srcID)
					left=middle+1;
				else
					right=middle-1;
				if (stuff==null && left>right)
					return;
				middle=(left+right)>>>1;
			}
		}
		else
		{
			int index=srcID-min;
			if (index<0 || index >=Array.length)
				return;
			stuff=Array[index];
			if (stuff==null)
				return;
		}
		
		int [] Connections=stuff.getInputConnection();
		int length=Connections.length;
		for (int i=0; i<length; )
		{
			long delay=Connections[i++];
			delay<<=32;
			delay|=(Connections[i++]&0xFFFFFFFFL);
			int destCid=Connections[i++];
			
			int destID=Connections[i++];
			Event newe=(Event)ev.clone();
			Time arrivalTime=new Time();
			arrivalTime.t=ev.getTime().t+delay;
			newe.setTime(arrivalTime);

			EntityImpl destent=(EntityImpl)SimSystem.getEntity(new Integer(destID));
			ConnectionImpl impl=new ConnectionImpl(srcID,srcportID,destent,destPortID, delay);
			impl.setConnectionID(destCid);
			newe.setConnection(impl);
			destent.postEvent(newe);
		}
	}

	/**
	 * Uses the same lookup as sendEvent, but instead of posting events it hands each destination
	 * entity the source ID and the arrival time, which is time plus the entry's delay: time 1000
	 * with delay 25 gives 1025.
	 */
	public void addSpike(short srcportID, int srcID, BasicKernel sk, long time)
	{
		LinkedListConnection stuff=null;
		if (min<0)
		{
			int left=0; int right=Array.length-1; int middle;
			if (srcID<Array[left].getID() || srcID>Array[right].getID())
				return;
			middle=(left+right)>>>1;
			while (stuff==null)
			{
				int id=Array[middle].getID();
				if (id==srcID)
					stuff=Array[middle];
				else if (id<srcID)
					left=middle+1;
				else
					right=middle-1;
				if (stuff==null && left>right)
					return;
				middle=(left+right)>>>1;
			}
		}
		else
		{
			int index=srcID-min;
			if (index<0 || index >=Array.length)
				return;
			stuff=Array[index];
			if (stuff==null)
				return;
		}

		int [] Connections=stuff.getInputConnection();
		int length=Connections.length;
		for (int i=0; i<length; )
		{
			long delay=Connections[i++];
			delay<<=32;
			delay|=(Connections[i++]&0xFFFFFFFFL);
			delay+=time;
			int destCid=Connections[i++];
			int destID=Connections[i++];
			EntityImpl destent=(EntityImpl)SimSystem.getEntity(new Integer(destID));
			destent.addSpike(srcID, delay);
		}
	}




	/**
	 * Partitions by getID around the middle element's ID: lo skips IDs below it, hi skips IDs at
	 * or above it, and mismatched pairs are swapped until the two meet. Both sides are then
	 * recursed on, and the second call starts one past lo0 when lo stayed at lo0, so the recursion
	 * shrinks.
	 */
	void sort(LinkedListConnection [] a, int lo0, int hi0)
	{
		int lo=lo0; int hi=hi0;
		if (lo>=hi) return;
		int mid=a[(lo+hi)>>>1].getID();
		while (lo<hi)
		{
			while (lo<hi && a[lo].getID()<mid) lo++;
			while (lo<hi && a[hi].getID()>=mid) hi--;
			if (lo<hi)
			{
				LinkedListConnection T=a[lo];
				a[lo]=a[hi];
				a[hi]=T;
			}
		}
		if (hi<lo)
		{
			int T=hi; hi=lo; lo=T;
		}

		sort(a, lo0, lo); sort(a, lo==lo0?lo+1:lo, hi0);
	}

	/**
	 * For each connection in srcID's group, sends a clone of ev carrying that connection as its
	 * query connection to the destination entity's system port through sk.eventRmt with rid; if
	 * there is no group, nothing is sent.
	 */
	public final void connectionQueryRmt(int rid, int srcID,short pid, BasicKernel sk, 
					     ConnectionQueryEvent ev) 
	{
		LinkedListConnection stuff=null;
		if (min<0)
		{
			int left=0; int right=Array.length-1; int middle;
			if (srcID<Array[left].getID() || srcID>Array[right].getID())
				return;
			middle=(left+right)>>>1;
			while (stuff==null)
			{
				int id=Array[middle].getID();
				if (id==srcID)
					stuff=Array[middle];
				else if (id<srcID)
					left=middle+1;
				else
					right=middle-1;
				if (stuff==null && left>right)
					return;
				middle=(left+right)>>>1;
			}
		}
		else
		{
			int index=srcID-min;
			if (index<0 || index >=Array.length)
				return;
			stuff=Array[index];
			if (stuff==null)
				return;
		}
		
		int [] Connections=stuff.getInputConnection();
		int length=Connections.length;
		for (int i=0; i<length; )
		{
			long delay=Connections[i++];
			delay<<=32;
			delay|=(Connections[i++]&0xFFFFFFFFL);
			int destCid=Connections[i++];
			int destID=Connections[i++];
			EntityImpl destent=(EntityImpl)SimSystem.getEntity(new Integer(destID));
			ConnectionImpl impl = new ConnectionImpl(srcID,pid,destent,destPortID,delay);
			impl.setConnectionID(destCid);
			ConnectionQueryEvent cqe = (ConnectionQueryEvent)ev.clone();
			cqe.setQueryConnection(impl);
			sk.eventRmt(rid,srcID,pid,destID,PortID.SYSTEM_PORT,cqe);
		}
	} 

	/**
	 * Looks up srcID's group as above and asks it to drop its entries for destID; an unknown srcID
	 * is ignored.
	 */
	public final void removeConnection(int srcID, int destID) 
	{
		LinkedListConnection stuff=null;
		if (min<0)
		{
			int left=0; int right=Array.length-1; int middle=(left+right) >>>1;
			if (srcID<Array[left].getID() || srcID>Array[right].getID())
				return;
			while (stuff==null)
			{
				int id=Array[middle].getID();
				if (id==srcID)
					stuff=Array[middle];
				else if (id<srcID)
					left=middle+1;
				else
					right=middle-1;
				if (stuff==null && left>right)
					return;
				middle=(left+right)>>>1;
			}
		}
		else
		{
			int index=srcID-min;
			if (index<0 || index >=Array.length)
				return;
			stuff=Array[index];
			if (stuff==null)
				return;
		}
		
		stuff.removeInputConnection(destID);
	} 

}
