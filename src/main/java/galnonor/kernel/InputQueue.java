/*
 * Vector-based input queue with two separate modes. add and pop pair up through a counting
 * semaphore for plain FIFO use. addSync and popSync instead use the object's monitor and a
 * parallel qids list, so a caller can wait for the item tagged with a given query ID.
 */
package galnonor.kernel;

import java.util.Vector;

public class InputQueue extends Vector {
  public Semaphore sem;
  Vector qids;
  private boolean debug = false;

  public InputQueue() {
    super();
    qids = new Vector();
    sem = new Semaphore(0);
  }

  public final Object pop() {
    // Blocks until add has signalled; the empty check then guards against a signal that arrived
    // with nothing queued.
    sem.sem_wait(this);
    if (this.isEmpty()) {
      return null;
    }

    Object o = firstElement();
    removeElementAt(0);
    return o;
  }

  public final Object top() {
    return firstElement();
  }

  public final int getIndexByQid(int qid) {
    // Returns the position of the first matching tag, or -1 when the qid is absent.
    int ret = -1;
    for (int i = 0; i < qids.size() && ret == -1; i++) {
      Integer it = (Integer) qids.elementAt(i);
      if (it.intValue() == qid) {
        ret = i;
      }
    }
    return ret;
  }

  /**
   * Waits on the monitor until an item with this qid arrives, then removes both the item and its
   * tag at the same index so the two vectors stay aligned.
   */
  public final synchronized Object popSync(int qid) {
    int oid = -1;
    while (oid == -1) {
      oid = getIndexByQid(qid);

      if (oid == -1) // not in queue
      {
        if (debug) {
          System.out.println("IQ: waiting for " + qid + " to come in to " + this);
        }
        try {
          wait();
        } catch (Exception e) {
        }
      } else {
        if (debug) {
          System.out.println("IQ: Got " + qid + "!");
        }
      }
    }

    Object o = (Object) elementAt(oid);
    removeElementAt(oid);
    qids.removeElementAt(oid);
    return o;
  }

  public final synchronized void addSync(Object new_obj, int qid) {
    addElement(new_obj);
    qids.addElement(new Integer(qid));
    if (debug) {
      System.out.println("IQ: Adding object " + qid + " to input queue" + this);
    }
    notifyAll();
  }

  public final void add(Object new_obj, int qid) {
    // The qid is not recorded here, so items added this way are invisible to popSync.
    addElement(new_obj);
    sem.sem_signal();
  }

}
