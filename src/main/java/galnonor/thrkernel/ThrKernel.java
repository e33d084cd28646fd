package galnonor.thrkernel;

import galnonor.iface.Time;
import galnonor.kernel.BasicKernel;
import galnonor.kernel.SimSystem;

/**
 * Kernel running in one JVM on one processor, sharing each time window among nthreads simulation
 * threads. A count of 0 or less (the loader's default) means one thread per available CPU.
 */
public class ThrKernel extends BasicKernel {
    protected int nthreads;

    public ThrKernel(int nthreads) {
        super();
        // The thread count is fixed here; availableProcessors is read only once, at construction.
        this.nthreads = nthreads <= 0 ? Runtime.getRuntime().availableProcessors() : nthreads;
    }

    public void runRmt(int rid, Time t) {
        // compress() runs before every window is handed to the threads.
        compress();
        SimSystem.runPar(1, nthreads, getID(), t);
    }
}
