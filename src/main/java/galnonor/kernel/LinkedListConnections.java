package galnonor.kernel;

/**
 * Growable store of connection records, four ints each; a full node hands new records to a chained
 * node.
 */
class LinkedListConnections
{
	int RealIndex_read=0;

	static final int ListSize=50;
	//Real size of list is 4 times to incorporate all info in flat array
	// (dest, time high word, time low word, cid)
	static final int RealListSize=ListSize*4;

	LinkedListConnections next=null;
	int [] array = new int[RealListSize];

	public LinkedListConnections()
	{
	}
	
	public void add(int dest, long time, int cid)
	{
		if (RealIndex_read==RealListSize)
		{
			if (next==null) next=new LinkedListConnections();
			next.add(dest, time, cid);
		}
		else
		{
			array[RealIndex_read++]=dest;
			// The time is split into its high 32 bits, then its low 32 bits.
			array[RealIndex_read++] = (int) (time>>32) & 0xFFFFFFFF; 
			array[RealIndex_read++]= (int) (time) & 0xFFFFFFFF;
			array[RealIndex_read++]=cid;
		}
	}

	/**
	 * Flattens the chain into one int array holding only the used slots, e.g. 60 records give 240
	 * ints.
	 */
	public int [] compress()
	{
		LinkedListConnections temp=this;
		int Total=0;
		do
		{
			Total+=temp.RealIndex_read;
			temp=temp.next;
		}while (temp!=null);
		int [] array = new int[Total];
		
		temp=this;
		Total=0;
		do
		{
			System.arraycopy(temp.array,0,array,Total,temp.RealIndex_read);
			Total+=temp.RealIndex_read;
			temp=temp.next;
		}while (temp!=null);
		
		return array;
	}
	
}
