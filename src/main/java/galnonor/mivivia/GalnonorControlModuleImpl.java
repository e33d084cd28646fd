package galnonor.mivivia;

import java.util.Hashtable;

import galnonor.iface.ScriptReader;
import galnonor.implementation.ControlModuleImpl;

import mivivia.sim.run.RunnableControl;

/**
 * Control module that runs the mivivia RunnableControl on a simulator built from the script
 * reader.
 */
public final class GalnonorControlModuleImpl extends ControlModuleImpl {
    RunnableControl rc;

    public GalnonorControlModuleImpl() {
    }

    public GalnonorControlModuleImpl(RunnableControl rc) {
        this.rc=rc;
    }

    public void init(Hashtable params) {
    }

    public void run(ScriptReader sr) {
        MiviviaSimulator sim=new MiviviaSimulator(sr);
        // Requires the constructor taking a RunnableControl; with the no-argument constructor rc
        // is null.
        rc.run(sim);
    }
}
