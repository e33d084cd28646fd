/*
 * Table of incoming connections for a kernel, grouped by source port and then by destination port.
 * During setup, addInputConnection fills fixed-size arrays chained through next: it searches for
 * the source port's list and either appends a new list or overflows into the next table. compress
 * and then compress_final rebuild the chain into one array indexed directly by source port ID.
 * sendEvent, addSpike, connectionQueryRmt, fillVector and removeConnection index Array by port ID,
 * so they rely on compress_final having run.
 */
package galnonor.kernel;

import java.util.Vector;

import galnonor.iface.Event;
import galnonor.implementation.EntityImpl;
import galnonor.util.SmallLists.LinkedList;

public final class InPortsTable extends LinkedList {
  InPortsTable next;
  LinkedListSrcPort_In[] Array;
  BasicKernel sk;

  public InPortsTable(BasicKernel sk) {
    clear();
    this.sk = sk;
    // Capacity comes from ListSize in LinkedList, and the shared memory counter grows by this
    // table's estimated size.
    Array = new LinkedListSrcPort_In[(int) ListSize];
    LinkedList.TotalMemoryLinkedLists += this.getSize();
  }

  public void compress() {
    // Only the filled slots below RealIndex_read are visited; the call then carries on down the
    // chain.
    for (int i = 0; i < RealIndex_read; i++) {
      if (Array[i] != null) {
        Array[i].compress();
      }
    }
    if (next != null) {
      next.compress();
    }
  }

  public void compress_final() {
    InPortsTable stuff = this;
    // The first pass finds the highest source port ID across the whole chain and adds up the
    // estimated size of every table in it.
    short MaxPortIn = -1;
    int TotalLength = 0;
    do {
      for (int i = 0; i < stuff.RealIndex_read; i++) {
        LinkedListSrcPort_In muche = stuff.Array[i];
        if (muche != null) {
          short current = muche.getID();
          if (current > MaxPortIn) {
            MaxPortIn = current;
          }
        }
      }
      TotalLength += stuff.getSize();
      stuff = stuff.next;
    } while (stuff != null);

    // The second pass puts each list at the slot equal to its port ID; for example, ports 0 and 5
    // give an array of length 6 whose other slots stay null.
    LinkedListSrcPort_In[] NewArray = new LinkedListSrcPort_In[MaxPortIn + 1];
    stuff = this;
    do {
      for (int i = 0; i < stuff.RealIndex_read; i++) {
        LinkedListSrcPort_In muche = stuff.Array[i];
        if (muche != null) {
          NewArray[muche.getID()] = muche;
        }
      }
      stuff = stuff.next;
    } while (stuff != null);

    Array = NewArray;
    ListSize = MaxPortIn + 1;
    // The memory counter drops the old total of the chain and adds the size of the new single
    // table.
    LinkedList.TotalMemoryLinkedLists = this.getSize() + LinkedList.TotalMemoryLinkedLists - TotalLength;
    // The chain is discarded; from here on Array is indexed by port ID rather than by insertion
    // order.
    next = null;
    RealIndex_read = (int) ListSize;

    for (int i = 0; i < RealIndex_read; i++) {
      if (Array[i] != null) {
        Array[i].compress_final();
      }
    }
    // Also compresses each entity found by ID, from 0 up to the kernel's entity count, and skips
    // IDs that have no entity.
    int nbents = sk.getNumEnts();
    for (int i = 0; i < nbents; i++) {
      EntityImpl truc = (EntityImpl) SimSystem.getEntity(new Integer(i));
      if (truc != null) {
        truc.compress_final();
      }
    }

  }

  public int getSize() {
    // Estimated bytes are 28 words plus one word per array slot, times 4; for example, 10 slots
    // give 152.
    return (28 + Array.length) << 2;
  }

  public synchronized void addInputConnection(short srcPort, short destPort, int srcID, int destID,
      long delay, int cid) {
    // Used while building: source ports are found by comparing IDs, not by indexing.
    for (int i = 0; i < RealIndex_read; i++) {
      if (Array[i] != null && Array[i].getID() == srcPort) {
        Array[i].addInputConnection(destPort, srcID, destID, delay, cid);
        return;
      }
    }
    // When this array is full, the connection goes to the next table in the chain, which is
    // created on demand.
    if (RealIndex_read == ListSize) {
      if (next == null) {
        next = new InPortsTable(sk);
      }
      next.addInputConnection(srcPort, destPort, srcID, destID, delay, cid);
    } else {
      Array[(int) RealIndex_read] = new LinkedListSrcPort_In(srcPort);
      Array[(int) RealIndex_read++].addInputConnection(destPort, srcID, destID, delay, cid);
    }
  }

  /** Sends events to destinations <br> args:<br> SrcPortID - Port to send event on<br> SrcID -
   * Source Entity<br> ev - Event to be sent
   *
   * @see galnonor.iface.Event
   */
  public void sendEvent(short SrcPortID, int SrcID, Event ev) {
    LinkedListSrcPort_In trucSrcPort;
    // Direct lookup by port ID, so SrcPortID must be below the length of Array; a port with no
    // connections makes the call a no-op.
    trucSrcPort = Array[SrcPortID];
    if (trucSrcPort == null) {
      return;
    }
    int length = trucSrcPort.Array.length;

    // Each non-null destination-port list of this source port sends the event on by itself.
    for (int i = 0; i < length; i++) {
      LinkedListDestPort_In trucDestPort = trucSrcPort.Array[i];
      if (trucDestPort != null) {
        trucDestPort.sendEvent(SrcPortID, SrcID, sk, ev);
      }
    }
  }

  public void addSpike(short SrcPortID, int SrcID, long time) {
    LinkedListSrcPort_In trucSrcPort;
    trucSrcPort = Array[SrcPortID];
    if (trucSrcPort == null) {
      return;
    }
    int length = trucSrcPort.Array.length;
    for (int i = 0; i < length; i++) {
      LinkedListDestPort_In trucDestPort = trucSrcPort.Array[i];
      if (trucDestPort != null) {
        // Same walk as sendEvent, but each destination list schedules a spike at the given time
        // instead of sending an event.
        trucDestPort.addSpike(SrcPortID, SrcID, sk, time);
      }
    }
  }

  public final void connectionQueryRmt(int rid, int srce, short pid, ConnectionQueryEvent ev) {
    LinkedListSrcPort_In trucSrcPort;
    // The source port comes from the query event's output port rather than from a parameter.
    trucSrcPort = Array[(int) ev.getOutputPort()];
    if (trucSrcPort == null) {
      return;
    }
    int length = trucSrcPort.Array.length;
    for (int i = 0; i < length; i++) {
      LinkedListDestPort_In trucDestPort = trucSrcPort.Array[i];
      if (trucDestPort != null) {
        trucDestPort.connectionQueryRmt(rid, srce, pid, sk, ev);
      }
    }
  }

  public final Vector fillVector(int destID, short srcPortID, int[][] TempArray,
      EntityImpl destent) {
    Vector ret = new Vector();
    // Row i of TempArray pairs with destination slot i of the source port's list, and each entry
    // in a non-null row is passed to that slot's list, which adds matching connections for destID
    // to ret; a non-null row therefore needs a list at that slot.
    for (int i = 0; i < TempArray.length; i++) {
      if (TempArray[i] != null) {
        for (int j = 0; j < TempArray[i].length; j++) {
          LinkedListSrcPort_In chose = Array[srcPortID];
          LinkedListDestPort_In stuff = chose.Array[i];
          stuff.fillVector(TempArray[i][j], destID, srcPortID, ret, destent);
        }
      }
    }
    return ret;
  }

  /** Removes connection between 2 entities <br> args:<br> srcID - Source Entity<br> destID -
   * Destination Entity<br> pid - Source Entity Port<br> destpid - Destination Entity Port
   */
  public final void removeConnection(int srcID, int destID, short pid, short destpid) {
    LinkedListSrcPort_In trucSrcPort;
    trucSrcPort = Array[pid];
    if (trucSrcPort == null) {
      return;
    }
    // destpid indexes the destination lists directly, and an absent list makes the removal a
    // no-op.
    LinkedListDestPort_In trucDestPort = trucSrcPort.Array[destpid];
    if (trucDestPort != null) {
      trucDestPort.removeConnection(srcID, destID);
    }

  }

}
