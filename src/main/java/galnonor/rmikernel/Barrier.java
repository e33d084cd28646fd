package galnonor.rmikernel;

public class Barrier {

  int narrived = 0;
  int ntot;

  public Barrier(int ntot) {
    this.ntot = ntot;
  }

  //server blocks each kernel as it arrives; unblocks when all arrived
  public synchronized void barrier() {
    narrived++;
    // The ntot-th caller wakes everyone without waiting itself. If ntot is below one, every caller
    // waits.
    if (narrived == ntot) {
      notifyAll();
      narrived = 0; //reset the barrier
    }
    else
      try {
        wait();
      } catch (InterruptedException e) {System.out.println("Error " + narrived);
      e.printStackTrace();
    }
  }

}
