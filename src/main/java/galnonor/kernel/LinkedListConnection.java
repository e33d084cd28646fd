/*
 * Keeps, for one srceID, a growing set of (delay, cid, destID) triples in a chain of nodes linked
 * by next, each holding its own byte array. addInputConnection appends fixed-width entries to the
 * first node with room and creates nodes as needed. compress and removeInputConnection decode
 * every node in chain order, sort all triples by delay, and rewrite them as one compressed node
 * that drops the rest of the chain. getInputConnection decodes the same way without changing
 * anything. The constructor, compress and removeInputConnection adjust the shared
 * TotalMemoryLinkedLists counter by the bytes they add or free.
 */
package galnonor.kernel;

import java.io.FileOutputStream;
import java.io.PrintWriter;

import galnonor.util.SmallLists.LinkedList;

/*
 * Uncompressed entries take 16 bytes each, little-endian: delay (8), cid (4), destID (4).
 * Compressed entries are sorted by delay and stored as 7-bit varint deltas of delay, cid and destID.
 */
final class LinkedListConnection extends LinkedList
{
	/**
	 * Next node in the chain. addInputConnection creates it when this node is full, and compress
	 * and removeInputConnection cut it off once its entries have been merged into this node.
	 */
	LinkedListConnection next=null;
	int srceID;
	/**
	 * Entry bytes: one 16-byte slot per entry while uncompressed, or the exact varint stream once
	 * compressed.
	 */
	byte[] Array;
	/**
	 * Chooses which of the two decode loops reads Array; set by compress and
	 * removeInputConnection.
	 */
	boolean compressed=false;
	
	public LinkedListConnection(int srceID)
	{
		this.srceID=srceID;
		// Gives one 16-byte slot per entry, so a ListSize of 64 would allocate 1024 bytes.
		Array=new byte[ListSize<<4];
		// Counts the new node in the shared memory total, which compress later corrects by the
		// difference.
		TotalMemoryLinkedLists+=getSize();		
	}
	
	public synchronized void compress()
	{
		// The first pass sums the entry count and the byte size of every node, so the scratch
		// arrays are sized exactly and the old memory can be subtracted at the end.
		LinkedListConnection stuff=this;
		int i=0;
		int TotalMem=0;
	   	do
    	{
    		i+=stuff.RealIndex_read;
    		TotalMem+=stuff.getSize();
    		stuff=stuff.next;
    	} while(stuff!=null);
	   	
	   	long[] delay_temp=new long[i];
	   	int[] cid_temp=new int[i];
	   	int[] destid_temp=new int[i];
	   	
	   	stuff=this;
	   	
		i=0;
		// Delta bases start at zero and are not reset between nodes. Uncompressed entries leave
		// them untouched, so a compressed node at the head decodes from zero, just as it was
		// encoded.
		long previous_delay=0;
		int previous_cid=0;
		int previous_destid=0;
	
	   	do
    	{
    		int j=0;
    		if(stuff.compressed)
    		{
    			// k walks the variable-length byte stream, while j only counts decoded entries up
    			// to RealIndex_read.
    			for(int k=0;j<stuff.RealIndex_read;j++)
    			{
				 	byte b=stuff.Array[k++];
				    // Varint: the low 7 bits come first, and a set 0x80 bit means another byte
				    // follows. For example, bytes 0xAC 0x02 give 0x2C | 2<<7 = 300.
				    long current_delay = b & 0x7F;
					for (int shift = 7; (b & 0x80) != 0; shift += 7)
					{
				      b = stuff.Array[k++];
				      current_delay |= ((long)(b & 0x7F) << shift);
					}
					// The stored value is the difference from the previous entry, so adding the
					// running base restores the absolute delay.
					current_delay+=previous_delay;
					previous_delay=current_delay;
					
					b=stuff.Array[k++];
				    int currentcid = b & 0x7F;
					for (int shift = 7; (b & 0x80) != 0; shift += 7)
					{
				      b = stuff.Array[k++];
				      // A delta encoded from a negative int takes five bytes, and the fifth byte
				      // shifted by 28 restores the sign bits. So FF FF FF FF 0F decodes back to
				      // -1.
				      currentcid |= ((b & 0x7F) << shift);
					}
					currentcid+=previous_cid;
					previous_cid=currentcid;
					
					b=stuff.Array[k++];
				    int current_destid = b & 0x7F;
					for (int shift = 7; (b & 0x80) != 0; shift += 7)
					{
				      b = stuff.Array[k++];
				      current_destid |= ((b & 0x7F) << shift);
					}					
					current_destid+=previous_destid;
					previous_destid=current_destid;
										
					delay_temp[i]=current_delay;
					cid_temp[i]=currentcid;
					destid_temp[i]=current_destid;
					i++;
				}
    		}
    		else
    		{
    			// k is the end byte offset of the used slots. j jumps ahead by 15 inside the body
    			// and comes back to the slot start, so the loop's j+=16 reaches the next slot.
    			for(int k=stuff.RealIndex_read<<4;j<k;j+=16)
    			{
    				int current_destid;
    				long current_delay;
    				int currentcid;

    				// read the 16-byte entry backwards, from the last byte of destID down to the first byte of delay
    				j+=15;
    				// The most significant byte is read without a mask so its sign extends through
    				// the int; the lower bytes are masked to stay unsigned.
    				current_destid = stuff.Array[j--];
    				current_destid <<= 8;current_destid |= (0xff&stuff.Array[j--]);
    				current_destid <<= 8;current_destid |= (0xff&stuff.Array[j--]);
    				current_destid <<= 8;current_destid |= (0xff&stuff.Array[j--]);
    				currentcid = stuff.Array[j--];
    				currentcid <<= 8;currentcid |= (0xff&stuff.Array[j--]);
    				currentcid <<= 8;currentcid |= (0xff&stuff.Array[j--]);
    				currentcid <<= 8;currentcid |= (0xff&stuff.Array[j--]);
    				// The top delay byte sign-extends into the long, and seven more shifts rebuild
    				// all 64 bits.
    				current_delay = stuff.Array[j--];
    				current_delay <<= 8;current_delay |= (0xff&stuff.Array[j--]);
    				current_delay <<= 8;current_delay |= (0xff&stuff.Array[j--]);
    				current_delay <<= 8;current_delay |= (0xff&stuff.Array[j--]);
    				current_delay <<= 8;current_delay |= (0xff&stuff.Array[j--]);
    				current_delay <<= 8;current_delay |= (0xff&stuff.Array[j--]);
    				current_delay <<= 8;current_delay |= (0xff&stuff.Array[j--]);
    				// The last read does not decrement j. For the slot at 16, j runs from 31 down
    				// to 16, and the loop then adds 16 to reach 32.
    				current_delay <<= 8;current_delay |= (0xff&stuff.Array[j]);

					delay_temp[i]=current_delay;
					cid_temp[i]=currentcid;
					destid_temp[i]=current_destid;
					i++;
    			}
    		}
    		stuff=stuff.next;
    	} while(stuff!=null);
	   	
	   	try
	   	{
	   	// Sorting by delay, with cid and destID swapped alongside, makes the delay deltas
	   	// non-negative; cid and destID deltas may still be negative.
	   	sort(delay_temp, cid_temp,destid_temp,0, delay_temp.length-1,0);
	   	}
	   	catch (Exception e)
		{	try
			{
				// A failed sort is written to this file, overwriting it, and encoding goes on with
				// the arrays as they stand.
				PrintWriter trcstream = new PrintWriter (new FileOutputStream ("ExceptionInportsTable.txt"));
				e.printStackTrace(trcstream);
				trcstream.close();
			}
			catch (Exception e_)
			{	e_.printStackTrace(); }
		}	
	   	
	   	// Scratch buffer at 16 bytes per entry; only the first k bytes written are kept.
	   	byte[] NewArray=new byte[delay_temp.length<<4];
	   	
	   	previous_delay=0;
	   	previous_cid=0;
	   	previous_destid=0;
	   	
	   	int k=0;
	   	for(i=0;i<delay_temp.length;i++)
	   	{
	   		// Each field is stored as its difference from the previous entry, and the first entry
	   		// is measured from zero.
	   		long current_delay=delay_temp[i]-previous_delay;
	   		previous_delay=delay_temp[i];
	   		// Emits 7 bits per byte, with 0x80 set while higher bits remain. The unsigned shift
	   		// also ends the loop for negative values. For example, 300 writes 0xAC and then 0x02.
	   		while ((current_delay & ~0x7FL) != 0)
	   		{
	   			byte b= (byte)((current_delay & 0x7FL) | 0x80);
	   			NewArray[k++]=b;
	   			current_delay >>>= 7;
	   		}
	   		NewArray[k++]= (byte)current_delay;

	   		// The sort only carries cid along, so its delta can be negative and then takes five
	   		// bytes.
	   		int currentcid=cid_temp[i]-previous_cid;
	   		previous_cid=cid_temp[i];
	   		while ((currentcid & ~0x7F) != 0)
	   		{
	   			byte b= (byte)((currentcid& 0x7F) | 0x80);
	   			NewArray[k++]=b;
	   			currentcid >>>= 7;
	   		}
	   		NewArray[k++]= (byte)currentcid;
	   		
	   		int current_destid=destid_temp[i]-previous_destid;
	   		previous_destid=destid_temp[i];
	   		while ((current_destid & ~0x7F) != 0)
	   		{
	   			byte b= (byte)((current_destid& 0x7F) | 0x80);
	   			NewArray[k++]=b;
	   			current_destid >>>= 7;
	   		}
	   		NewArray[k++]= (byte)current_destid;
	   	}
	   	
	   	// Trims the stream to its exact length so that getSize reflects the compressed bytes.
	   	Array=new byte[k];
	   	System.arraycopy(NewArray, 0,Array,0,k);
	   	
	   	// Setting ListSize to the entry count marks this node as full, so the next
	   	// addInputConnection puts its entry in a fresh uncompressed node in next.
	   	RealIndex_read=delay_temp.length;
	   	ListSize=RealIndex_read;
	   	compressed=true;
	   	// Every entry of the later nodes has been copied into Array, so the chain is dropped.
	   	next=null;
	   	
		// Replaces the old chain's total size with the new node's size in the shared counter.
		TotalMemoryLinkedLists+=getSize()-TotalMem;
	}
	
	/**
	 * Returns four ints per entry in chain order: delay high 32 bits, delay low 32 bits, cid,
	 * destID. A compressed node's entries come out sorted by delay, and an uncompressed node's in
	 * insertion order.
	 */
	public synchronized int[] getInputConnection()
	{
		LinkedListConnection stuff=this;
		int i=0;
		int TotalMem=0;
	   	do
    	{
    		i+=stuff.RealIndex_read;
    		TotalMem+=stuff.getSize();
    		stuff=stuff.next;
    	} while(stuff!=null);
	   	
	   	// Four ints per entry, so 3 entries give a 12-int array and an empty chain gives an empty
	   	// array.
	   	int[] temp=new int[i<<2];
	   	
	   	stuff=this;
	   	
		i=0;
		long previous_delay=0;
		int previous_cid=0;
		int previous_destid=0;
	
	   	do
    	{
    		int j=0;
    		if(stuff.compressed)
    		{
    			for(int k=0;j<stuff.RealIndex_read;j++)
    			{
				 	byte b=stuff.Array[k++];
				    long current_delay = b & 0x7F;
					for (int shift = 7; (b & 0x80) != 0; shift += 7)
					{
				      b = stuff.Array[k++];
				      current_delay |= ((long)(b & 0x7F) << shift);
					}
					current_delay+=previous_delay;
					previous_delay=current_delay;
					
					b=stuff.Array[k++];
				    int currentcid = b & 0x7F;
					for (int shift = 7; (b & 0x80) != 0; shift += 7)
					{
				      b = stuff.Array[k++];
				      currentcid |= ((b & 0x7F) << shift);
					}
					currentcid+=previous_cid;
					previous_cid=currentcid;
					
					b=stuff.Array[k++];
				    int current_destid = b & 0x7F;
					for (int shift = 7; (b & 0x80) != 0; shift += 7)
					{
				      b = stuff.Array[k++];
				      current_destid |= ((b & 0x7F) << shift);
					}
					current_destid+=previous_destid;
					previous_destid=current_destid;

					// Splits the long delay so that a caller can rebuild it as (high << 32) | (low
					// & 0xFFFFFFFFL).
					temp[i++]=(int)(current_delay>>32);
					temp[i++]=(int)(current_delay);
					temp[i++]=currentcid;
					temp[i++]=current_destid;
				}
    		}
    		else
    		{
    			for(int k=stuff.RealIndex_read<<4;j<k;j+=16)
    			{
    				int current_destid;
    				int current_delay_big;
    				int current_delay_small;
    				int currentcid;

    				j+=15;
    				current_destid = stuff.Array[j--];
    				current_destid <<= 8;current_destid |= (0xff&stuff.Array[j--]);
    				current_destid <<= 8;current_destid |= (0xff&stuff.Array[j--]);
    				current_destid <<= 8;current_destid |= (0xff&stuff.Array[j--]);
    				currentcid = stuff.Array[j--];
    				currentcid <<= 8;currentcid |= (0xff&stuff.Array[j--]);
    				currentcid <<= 8;currentcid |= (0xff&stuff.Array[j--]);
    				currentcid <<= 8;currentcid |= (0xff&stuff.Array[j--]);
    				// Slot bytes 7 to 4 form the high half of delay and bytes 3 to 0 the low half,
    				// the same split used for compressed entries.
    				current_delay_big = stuff.Array[j--];
    				current_delay_big <<= 8;current_delay_big |= (0xff&stuff.Array[j--]);
    				current_delay_big <<= 8;current_delay_big |= (0xff&stuff.Array[j--]);
    				current_delay_big <<= 8;current_delay_big |= (0xff&stuff.Array[j--]);
    				current_delay_small = stuff.Array[j--];
    				current_delay_small <<= 8;current_delay_small |= (0xff&stuff.Array[j--]);
    				current_delay_small <<= 8;current_delay_small |= (0xff&stuff.Array[j--]);
    				current_delay_small <<= 8;current_delay_small |= (0xff&stuff.Array[j]);

					temp[i++]=current_delay_big;
					temp[i++]=current_delay_small;
					temp[i++]=currentcid;
					temp[i++]=current_destid;
    			}
    		}
    		stuff=stuff.next;
    	} while(stuff!=null);
	   	
	   	return temp;
	}
	
	/**
	 * Drops every entry whose destID equals the argument, duplicates included. It then sorts and
	 * recompresses the remaining entries into this node, even when nothing matched.
	 */
	public synchronized void removeInputConnection(int destID)
	{
		LinkedListConnection stuff=this;
		int i=0;
		int TotalMem=0;
	   	do
    	{
    		i+=stuff.RealIndex_read;
    		TotalMem+=stuff.getSize();
    		stuff=stuff.next;
    	} while(stuff!=null);
	   	
	   	long[] delay_temp=new long[i];
	   	int[] cid_temp=new int[i];
	   	int[] destid_temp=new int[i];
	   	
	   	stuff=this;
	   	
		i=0;
		long previous_delay=0;
		int previous_cid=0;
		int previous_destid=0;
	
	   	do
    	{
    		int j=0;
    		if(stuff.compressed)
    		{
    			for(int k=0;j<stuff.RealIndex_read;j++)
    			{
				 	byte b=stuff.Array[k++];
				    long current_delay = b & 0x7F;
					for (int shift = 7; (b & 0x80) != 0; shift += 7)
					{
				      b = stuff.Array[k++];
				      current_delay |= ((long)(b & 0x7F) << shift);
					}
					current_delay+=previous_delay;
					previous_delay=current_delay;
					
					b=stuff.Array[k++];
				    int currentcid = b & 0x7F;
					for (int shift = 7; (b & 0x80) != 0; shift += 7)
					{
				      b = stuff.Array[k++];
				      currentcid |= ((b & 0x7F) << shift);
					}
					currentcid+=previous_cid;
					previous_cid=currentcid;
					
					b=stuff.Array[k++];
				    int current_destid = b & 0x7F;
					for (int shift = 7; (b & 0x80) != 0; shift += 7)
					{
				      b = stuff.Array[k++];
				      current_destid |= ((b & 0x7F) << shift);
					}					
					current_destid+=previous_destid;
					previous_destid=current_destid;
										
					// Only entries that do not match advance i, so i ends as the count of kept
					// entries.
					if(destID!=current_destid)
					{
						delay_temp[i]=current_delay;
						cid_temp[i]=currentcid;
						destid_temp[i]=current_destid;
						i++;
					}
				}
    		}
    		else
    		{
    			for(int k=stuff.RealIndex_read<<4;j<k;j+=16)
    			{
    				int current_destid;
    				long current_delay;
    				int currentcid;

    				j+=15;
    				current_destid = stuff.Array[j--];
    				current_destid <<= 8;current_destid |= (0xff&stuff.Array[j--]);
    				current_destid <<= 8;current_destid |= (0xff&stuff.Array[j--]);
    				current_destid <<= 8;current_destid |= (0xff&stuff.Array[j--]);
    				currentcid = stuff.Array[j--];
    				currentcid <<= 8;currentcid |= (0xff&stuff.Array[j--]);
    				currentcid <<= 8;currentcid |= (0xff&stuff.Array[j--]);
    				currentcid <<= 8;currentcid |= (0xff&stuff.Array[j--]);
    				current_delay = stuff.Array[j--];
    				current_delay <<= 8;current_delay |= (0xff&stuff.Array[j--]);
    				current_delay <<= 8;current_delay |= (0xff&stuff.Array[j--]);
    				current_delay <<= 8;current_delay |= (0xff&stuff.Array[j--]);
    				current_delay <<= 8;current_delay |= (0xff&stuff.Array[j--]);
    				current_delay <<= 8;current_delay |= (0xff&stuff.Array[j--]);
    				current_delay <<= 8;current_delay |= (0xff&stuff.Array[j--]);
    				current_delay <<= 8;current_delay |= (0xff&stuff.Array[j]);

       				if(destID!=current_destid)
					{
       					delay_temp[i]=current_delay;
       					cid_temp[i]=currentcid;
       					destid_temp[i++]=current_destid;
					}
    			}
    		}
    		stuff=stuff.next;
    	} while(stuff!=null);
	   	
	   	// Copies to exact-length arrays so the sort bound and RealIndex_read use the kept count.
	   	// With nothing kept, the sort returns at once and Array becomes empty.
	   	long[] delay_temp2=new long[i];
	   	int[] cid_temp2=new int[i];
	   	int[] destid_temp2=new int[i];
	   	
	   	System.arraycopy(delay_temp, 0, delay_temp2, 0,i );
	   	System.arraycopy(cid_temp, 0, cid_temp2, 0,i );
	   	System.arraycopy(destid_temp, 0, destid_temp2, 0,i );
	   			   	
	   	delay_temp=delay_temp2;
	   	cid_temp=cid_temp2;
	   	destid_temp=destid_temp2;
	   	
	   	try
	   	{
	   	sort(delay_temp, cid_temp,destid_temp,0, delay_temp.length-1,0);
	   	}
	   	catch (Exception e)
		{	try
			{
				PrintWriter trcstream = new PrintWriter (new FileOutputStream ("ExceptionInportsTable.txt"));
				e.printStackTrace(trcstream);
				trcstream.close();
			}
			catch (Exception e_)
			{	e_.printStackTrace(); }
		}
	   	
	   	byte[] NewArray=new byte[delay_temp.length<<4];
	   	
	   	previous_delay=0;
	   	previous_cid=0;
	   	previous_destid=0;
	   	
	   	int k=0;
	   	for(i=0;i<delay_temp.length;i++)
	   	{
	   		long current_delay=delay_temp[i]-previous_delay;
	   		previous_delay=delay_temp[i];
	   		while ((current_delay & ~0x7FL) != 0)
	   		{
	   			byte b= (byte)((current_delay & 0x7FL) | 0x80);
	   			NewArray[k++]=b;
	   			current_delay >>>= 7;
	   		}
	   		NewArray[k++]= (byte)current_delay;

	   		int currentcid=cid_temp[i]-previous_cid;
	   		previous_cid=cid_temp[i];
	   		while ((currentcid & ~0x7F) != 0)
	   		{
	   			byte b= (byte)((currentcid& 0x7F) | 0x80);
	   			NewArray[k++]=b;
	   			currentcid >>>= 7;
	   		}
	   		NewArray[k++]= (byte)currentcid;
	   		
	   		int current_destid=destid_temp[i]-previous_destid;
	   		previous_destid=destid_temp[i];
	   		while ((current_destid & ~0x7F) != 0)
	   		{
	   			byte b= (byte)((current_destid& 0x7F) | 0x80);
	   			NewArray[k++]=b;
	   			current_destid >>>= 7;
	   		}
	   		NewArray[k++]= (byte)current_destid;
	   	}
	   	
	   	Array=new byte[k];
	   	System.arraycopy(NewArray, 0,Array,0,k);
	   	
	   	RealIndex_read=delay_temp.length;
	   	ListSize=RealIndex_read;
	   	compressed=true;
	   	next=null;
	   	
		TotalMemoryLinkedLists+=getSize()-TotalMem;
	}
		
	/**
	 * Appends one entry to the first node in the chain with a free slot, recursing along next.
	 */
	public synchronized void addInputConnection(int destID,long delay,int cid)
	{
		// A full node hands the entry on, first creating a next node with the same srceID if
		// needed. A compressed node counts as full because its ListSize equals its entry count.
		if(RealIndex_read==ListSize)	
		{
			if(next==null) next=new LinkedListConnection(srceID);
			next.addInputConnection(destID,delay,cid);
		}
		else
		{
			// Byte offset of the first free 16-byte slot.
			int current=RealIndex_read<<4;
			// delay is written least significant byte first. Only the low 8 bits of each step are
			// kept, so the sign fill from >>= does not matter.
			Array[current++]=(byte)(delay&0xffL);delay>>=8;
			Array[current++]=(byte)(delay&0xffL);delay>>=8;
			Array[current++]=(byte)(delay&0xffL);delay>>=8;
			Array[current++]=(byte)(delay&0xffL);delay>>=8;
			Array[current++]=(byte)(delay&0xffL);delay>>=8;
			Array[current++]=(byte)(delay&0xffL);delay>>=8;
			Array[current++]=(byte)(delay&0xffL);delay>>=8;
			Array[current++]=(byte)(delay&0xffL);
			Array[current++]=(byte)(cid&0xff);cid>>=8;
			Array[current++]=(byte)(cid&0xff);cid>>=8;
			Array[current++]=(byte)(cid&0xff);cid>>=8;
			Array[current++]=(byte)(cid&0xff);
			Array[current++]=(byte)(destID&0xff);destID>>=8;
			Array[current++]=(byte)(destID&0xff);destID>>=8;
			Array[current++]=(byte)(destID&0xff);destID>>=8;
			Array[current++]=(byte)(destID&0xff);
			// The slot is counted only after all 16 bytes are written, so RealIndex_read stays
			// equal to the number of complete slots.
			RealIndex_read++;
		}
	}
	
	public int getID()
	{ return srceID; }
	
	/**
	 * Byte figure used for the shared memory total: the array length plus a fixed 28.
	 */
	public int getSize()
	{ return 28+Array.length; }
	
	/**
	 * Not synchronized itself; compress takes the lock.
	 */
	public void compress_final()
	{
		compress();
	}
	
	// quicksort on a, carrying c and d along; falls back to heapsort once the recursion gets too deep
	void sort(long a[],int c[],int d[],int lo0,int hi0,int k)
	{	
		// lo and hi are moving cursors, while lo0 and hi0 keep the bounds for the recursive calls.
		int lo=lo0;
		int hi=hi0;

		if(lo>=hi) return;

		// Pivot value from the middle. For a = 5,1,4,2,3 the pivot is 4, and the loop swaps to
		// 3,1,2,4,5. Both cursors meet at 3, so [0..3] and [3..4] are sorted next.
		long mid=a[(lo+hi)>>>1];

		// lo moves past values below mid and hi moves past values at or above mid, and the two
		// entries where they stop are swapped.
		while(lo<hi)
		{
			while(lo<hi&&a[lo]<mid) lo++;

			while(lo<hi&&a[hi]>=mid) hi--;

			if(lo<hi)
			{
		    	long T=a[lo];
		    	a[lo]=a[hi];
		    	a[hi]=T;

		    	int i=c[lo];
		    	c[lo]=c[hi];
		    	c[hi]=i;

		    	i=d[lo];
		    	d[lo]=d[hi];
		    	d[hi]=i;
			}
		}

		if(hi<lo)
		{
	    	int T=hi;
	    	hi=lo;
	    	lo=T;
		}
		
		// k counts recursion depth and is passed by value, so each branch tracks its own depth.
		k++;
		
		if(k<16384)
		{
			sort(a,c,d,lo0,lo,k);
			// The right part starts one further on when the meeting point is lo0, so it does not
			// repeat the same range.
			sort(a,c,d,lo==lo0?lo+1:lo,hi0,k);
		}
		else 
		{
			// Beyond 16384 levels, both parts are finished by heapsort, which needs no further
			// recursion.
			heapsort(a,c,d,lo0,lo);
			heapsort(a,c,d,lo==lo0?lo+1:lo,hi0);
		}
	}

	/**
	 * Sorts a[lo0..hi0] ascending in place with a heap, using indices relative to lo0 and moving c
	 * and d in step with a.
	 */
	void heapsort(long a[],int c[],int d[],int lo0,int hi0)
	{
		int n=hi0-lo0+1;
		long ta;
		int tc;
		int td;
		
		// The first phase sifts down nodes n/2-1 to 0 to build a max-heap; after that, i stays 0.
		int i=n>>1;
		for(;;)
		{
	    	if(i>0)
			{
	    		--i;
	    		ta=a[i+lo0];
	    		tc=c[i+lo0];
	    		td=d[i+lo0];
	    	}
			else
			{
	    		// Second phase: shrinks the heap by one, parks the current maximum at the end, and
	    		// sifts the displaced last element down from the root.
	    		if(--n<=0) return;
	    		ta=a[n+lo0];
	    		a[n+lo0]=a[lo0];
	    		tc=c[n+lo0];
	    		c[n+lo0]=c[lo0];
	    		td=d[n+lo0];
	    		d[n+lo0]=d[lo0];
	    	}

	    	int j=i;
	    	// The children of heap index j are 2j+1 and 2j+2. The held entry moves down as larger
	    	// children are shifted up into the hole.
	    	int w=(i<<1)+1;
	 
	    	while(w<n)
			{
	    		// Picks the larger child so that the parent stays at least as big as both
	    		// children.
	    		if(w+1<n&&a[lo0+w+1]>a[lo0+w]) w++;
	    		if(a[lo0+w]<=ta) break;
	    		a[lo0+j]=a[lo0+w];
	    		c[lo0+j]=c[lo0+w];
	    		d[lo0+j]=d[lo0+w];
	    		j=w;
	    		w=(j<<1)+1;
	    	}
	 
	    	// Drops the held entry into the final hole, completing the sift.
	    	a[lo0+j]=ta;
	    	c[lo0+j]=tc;
	    	d[lo0+j]=td;
	    }
	}
}
