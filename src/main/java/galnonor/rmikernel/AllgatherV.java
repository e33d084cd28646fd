/*
 * Collects one object from each of ntot callers into a shared Vector, blocking each caller until
 * the last one arrives. Every caller in a round gets back the same filled Vector, and a copy of it
 * starts the next round.
 */
package galnonor.rmikernel;

import java.util.Vector;

public class AllgatherV {

  int narrived = 0;
  int ntot;
  Vector values;

  public AllgatherV(int ntot) {
    this.ntot = ntot;
    values = new Vector();
    for(int i=0 ; i<ntot ; i++) {
      values.add( new Integer(-1));
    }
  }

  public synchronized Vector gather(Object o) {
    Vector result = values;
    values.setElementAt( o, narrived);
    narrived++;
    if (narrived == ntot) {
      values = new Vector(result);
      notifyAll();
      narrived = 0;
    }
    else
      try {
        wait();
      } catch (InterruptedException e) {System.out.println("Error " + narrived);
      e.printStackTrace();
    }
    return result;
  }
}
