/*
 * Table of one-to-one connections for a single source. Connections are first collected in a
 * LinkedListConnections buffer, and compress then flattens them into an int array of four-int
 * records. After compression, addSpike walks the records to schedule spikes on destinations, and
 * getConnection rebuilds ConnectionImpl objects from them.
 */
package galnonor.kernel;

import java.util.Vector;

import galnonor.iface.Event;
import galnonor.implementation.ConnectionImpl;
import galnonor.implementation.EntityImpl;

/**
 * Connection table where each connection is packed as four ints: destination entity,
 * high word of the delay, low word of the delay and connection id.
 *
 * @see LinkedListConnections
 */
public class InPortTableOneOne {
  int eid;

  int[] Array;
  int nbConnections = 0;
  LinkedListConnections buffer = new LinkedListConnections();

  public void add(int dest, long time, int cid) {
    // Only valid before compress, which sets buffer to null.
    buffer.add(dest, time, cid);
  }

  public static Vector getConnection(InPortTableOneOne[] table, int[] setConnections, EntityImpl e) {
    // setConnections must be sorted so that equal table indexes are adjacent. Each position i is
    // itself the connection ID searched for in that table's records, starting at offset 3, where a
    // record keeps its ID.
    int length = setConnections.length;
    int i = 0;
    Vector v = new Vector();
    while (i < length) {
      int temp = setConnections[i];
      int CurrentIndex = 3;
      InPortTableOneOne truc = table[temp];
      for (; i < length && temp == setConnections[i]; i++) {
        // The scan restarts for each new table but continues forward for later IDs in the same
        // table, so the IDs must appear in ascending record order.
        while (truc.Array[CurrentIndex] != i)
          CurrentIndex += 4;
        // Rebuilds the 64-bit delay: the high word is shifted left 32 and the low word is masked
        // so it does not sign-extend; for example, the words 1 and -1 give 0x1FFFFFFFF.
        long delay = ((long) truc.Array[CurrentIndex - 2]) << 32;
        delay |= 0xFFFFFFFFL & truc.Array[CurrentIndex - 1];
        ConnectionImpl c = new ConnectionImpl(temp, (short) 1, e, (short) 1, delay);
        c.setConnectionID(i);
        v.add(c);
      }
    }
    return v;
  }

  public void compress() {
    Array = buffer.compress();
    buffer = null;
    // Each record takes four ints, so for example an array of 12 ints holds 3 connections.
    nbConnections = Array.length / 4;
  }

  public boolean IsOneOne() {
    return true;
  }

  public final int getEid() {
    return eid;
  }

  public final short getPid() {
    return (short) 1;
  }

  public final void sendEvent(Event ev) {
    System.out.println(" InPortTableOneOne : send Events : I SHOULD NOT BE CALLED ");
  }

  public final void addSpike(long time, BasicKernel bk) {
    int length = Array.length;
    int i = 0;
    while (i < length) {
      int dest = Array[i++];
      long delay = ((long) Array[i++]) << 32;
      delay |= 0xFFFFFFFFL & Array[i++];
      int cid = Array[i++];
      // Records whose destination is -1 are skipped.
      if (dest != -1) {
        bk.getLocalEntity(dest).addSpike(cid, time + delay);
      }
    }
  }
}
