/*
 * Drives a Simulator forward in fixed steps on its own thread, reporting progress to the
 * DorraVan_2 callback and pausing at the end time. Each state check and each step runs under a
 * lock on callback.state, so a step cannot interleave with another thread's use of that lock. The
 * thread exits only once the callback reports stopped.
 */
package dorravan;

import mivivia.sim.run.Simulator;

public class RunSim
  extends Thread {
  protected double from, to, step;
  protected DorraVan_2 callback;
  protected Simulator sim;

  public RunSim(Simulator sim, double from, double to, double step, DorraVan_2 callback) {
    this.from = from;
    this.to = to;
    this.step = step;
    this.callback = callback;
    this.sim = sim;
    setName(getName() + " " + getClass().getName() + " " + from + " " + to + " " + step);
  }

  /**
   * Raising to lets a paused run continue: the outer loop in run re-enters the step loop once to
   * exceeds from by more than half a step.
   */
  public void updateParameters(double to, double step) {
    this.from = from;
    this.to = to;
    this.step = step;
  }

  public void run() {
    System.gc();
    System.runFinalization();
    try {
      Thread.currentThread().sleep((long) 1);
    } catch (Exception ecpt) {}
    while (!callback.isStopped()) {
      long start = System.currentTimeMillis();

      // Runs while at least half a step remains, so from reaches to (0 to 1 by 0.1 ends at 1)
      // whatever the rounding of the sums.
      while ( (to > from + step / 2) && !callback.isStopped()) {
        // When not running, sleeps 100 ms while holding the lock and retries, polling until
        // running or stopped.
        synchronized (callback.state) {
          if (callback.isRunning()) {
            from += step;
            sim.runSim(step);
            ( (DorraVan_2) callback).showProgress(from);
          } else {
            try {
              Thread.sleep(100);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
        }
      }
      long end = System.currentTimeMillis();

      // Checked under the lock so a stop arriving after the step loop is not turned into a pause;
      // pause reports to, not the summed from.
      synchronized (callback.state) {
        if (!callback.isStopped())
          callback.pause(to);
      }
      if ( (end - start) > 5)
        System.out.println("Total duration = " + (end - start) + " ms");
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
}
