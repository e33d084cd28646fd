package galnonor.util.SmallLists;

/**
 * Incoming connections of one entity that leave their sources through one source port: for each
 * connection, the destination (input) port and the source entity id, in the order added.
 */
public final class LinkedListSrcPort_Out extends LinkedList
{
	short srcPortID;
	short[] DestPorts;
	int[] SrcIDs;

	public LinkedListSrcPort_Out(short srcPort)
	{
		srcPortID = srcPort;
		DestPorts = new short[ListSize];
		SrcIDs = new int[ListSize];
		// Counts the new table into the shared total; resize later adds only the change.
		TotalMemoryLinkedLists += getSize();
	}

	public short getID()
	{
		return srcPortID;
	}

	public int getSize()
	{
		// 28 bytes of object plus 2 + 4 bytes per slot.
		return 28 + 6 * DestPorts.length;
	}

	/** Trims the arrays to the entries in use. */
	public synchronized void compress()
	{
		// Already exact: no copy is made and the total stays the same.
		if (RealIndex_read == DestPorts.length)
			return;
		resize(RealIndex_read);
	}

	/** Moves the entries in use into arrays of NewSize slots. */
	private void resize(int NewSize)
	{
		int old = getSize();
		short[] NewPorts = new short[NewSize];
		int[] NewIDs = new int[NewSize];
		// Copies only the entries in use, so NewSize must be at least RealIndex_read.
		System.arraycopy(DestPorts, 0, NewPorts, 0, RealIndex_read);
		System.arraycopy(SrcIDs, 0, NewIDs, 0, RealIndex_read);
		DestPorts = NewPorts;
		SrcIDs = NewIDs;
		ListSize = NewSize;
		TotalMemoryLinkedLists += getSize() - old;
	}

	public void compress_final()
	{
		compress();
	}

	/**
	 * Records a connection from entity srcID into destPort; the arrays double when full.
	 *
	 * @return the position of the new entry
	 */
	public synchronized int addOutConnection(short destPort, int srcID)
	{
		if (RealIndex_read == ListSize)
			resize(ListSize < DEFAULT_LIST_SIZE ? DEFAULT_LIST_SIZE : ListSize << 1);
		DestPorts[RealIndex_read] = destPort;
		SrcIDs[RealIndex_read] = srcID;
		return RealIndex_read++;
	}

	/** Number of connections into destPort. */
	public synchronized int NumberPerPort(short destPort)
	{
		int k = 0;
		for (int i = 0; i < RealIndex_read; i++)
			if (DestPorts[i] == destPort)
				k++;
		return k;
	}

	/** Removes one connection from srcID into destPort, if there is one. */
	public synchronized void deleteInConnection(short destPort, int srcID)
	{
		for (int i = 0; i < RealIndex_read; i++)
		{
			if (DestPorts[i] == destPort && SrcIDs[i] == srcID)
			{
				// Shifts the later entries down by one, so entries in use stay contiguous and in
				// added order. The array length does not change.
				System.arraycopy(DestPorts, i + 1, DestPorts, i, RealIndex_read - i - 1);
				System.arraycopy(SrcIDs, i + 1, SrcIDs, i, RealIndex_read - i - 1);
				RealIndex_read--;
				return;
			}
		}
	}

	/**
	 * Source entity ids by destination port: row p lists the sources connected into port p, and
	 * ports without connections have a null row. With destPort -1 every port is given, otherwise
	 * only that one.
	 */
	public synchronized int[][] getOutConnection(short destPort)
	{
		// The highest wanted port sets the row count. With no match, max stays -1 and an empty
		// array is returned.
		int max = -1;
		for (int i = 0; i < RealIndex_read; i++)
			if (DestPorts[i] > max && (destPort < 0 || DestPorts[i] == destPort))
				max = DestPorts[i];
		int[][] ret = new int[max + 1][];
		for (int p = 0; p <= max; p++)
		{
			// Any negative destPort means all ports. With a single port asked, every other row is
			// skipped and stays null.
			int n = (destPort < 0 || p == destPort) ? NumberPerPort((short) p) : 0;
			if (n == 0)
				continue;
			ret[p] = new int[n];
			int k = 0;
			for (int i = 0; i < RealIndex_read; i++)
				if (DestPorts[i] == p)
					ret[p][k++] = SrcIDs[i];
		}
		return ret;
	}
}
