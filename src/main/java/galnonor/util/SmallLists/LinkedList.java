package galnonor.util.SmallLists;

/**
 * Base of the compact connection tables. A table holds up to ListSize entries, RealIndex_read of
 * them in use; full tables chain to another until compress_final merges them. Every table adds
 * its size in bytes to TotalMemoryLinkedLists, which decides when tables get compressed.
 */
public abstract class LinkedList
{
	/** Slots in a new table. */
	public static final int DEFAULT_LIST_SIZE = 10;

	protected int ListSize = DEFAULT_LIST_SIZE;
	/**
	 * Entries in use. Slots from here up to ListSize are free.
	 */
	protected int RealIndex_read = 0;

	/** Bytes held by all tables, as counted by their getSize(). */
	public static long TotalMemoryLinkedLists = 0;

	/** TotalMemoryLinkedLists at the last compression done by checkCompression. */
	static long MemoryAtLastCompression = 0;

	public void clear()
	{
		RealIndex_read = 0;
	}

	public abstract int getSize();

	public abstract void compress();

	/**
	 * Compresses l when the tables have grown by more than an eighth of the heap limit since the
	 * last compression.
	 *
	 * @return true if l was compressed
	 */
	public static boolean checkCompression(LinkedList l)
	{
		// With a 1 GiB heap limit, the threshold is 128 MiB of growth. Only l is compressed, but
		// the baseline resets for all tables, so other tables wait for the next growth.
		if (TotalMemoryLinkedLists - MemoryAtLastCompression > Runtime.getRuntime().maxMemory() / 8)
		{
			l.compress();
			MemoryAtLastCompression = TotalMemoryLinkedLists;
			return true;
		}
		return false;
	}
}
