/*
 * Drives a simulation kernel from a script: it either builds and starts a sequential, threaded or
 * RMI kernel from command-line words, or takes the kernel registered with SimSystem, and then
 * turns each kernel request into a blocking call. Every request goes out as the system entity, is
 * stamped with the local clock t and carries the shared callback cb. The calling thread then waits
 * in pauseme until restart hands back a reply, which the query methods return. The clock only
 * moves forward through runSim, and it goes back to zero on reset or on initKernel(args).
 */
package galnonor.implementation;

import java.util.Vector;

import galnonor.iface.Callback;
import galnonor.iface.ConnectionQuery;
import galnonor.iface.EntityClass;
import galnonor.iface.EntityID;
import galnonor.iface.EntityQuery;
import galnonor.iface.EntityUpdate;
import galnonor.iface.GalnonorClasses;
import galnonor.iface.Population;
import galnonor.iface.PopulationBuilder;
import galnonor.iface.PopulationTree;
import galnonor.iface.PortID;
import galnonor.iface.Projection;
import galnonor.iface.ScriptReader;
import galnonor.iface.Time;
import galnonor.kernel.Kernel;
import galnonor.kernel.ScriptCallback;
import galnonor.kernel.Semaphore;
import galnonor.kernel.SimKernel;
import galnonor.kernel.SimSystem;
import galnonor.kernel.SysEntEvent;
import galnonor.rmikernel.RmiKernel;
import galnonor.seqkernel.SeqKernel;
import galnonor.thrkernel.ThrKernel;

public class ScriptReaderImpl implements ScriptReader {
    Kernel    sk;
    Time      t         = new Time(0.0);
    Callback  cb;
    Semaphore sem       = new Semaphore(0);
    boolean   debug     = false;

    public ScriptReaderImpl() {
	if (debug) System.out.println("ScriptReader constructor "+this);
	cb = new ScriptCallback();
	// Only this instance is registered with SimSystem here; the kernel itself is looked up later,
	// in initKernel, bootstrap or initSim.
	SimSystem.setScriptReader(this);
    }

    public final void initKernel() {
	sk = SimSystem.getKernel();
	if (debug) System.out.println("Initing scriptreaderimpl kernel"+sk);
    }

    public final void bootstrap(String [] args) {
	sk = SimSystem.getKernel();
	if (sk == null) {
	    System.out.println("Error - kernel null in script reader bootstrap");
	}
    }

    /**
     * Tells the script whether to build populations: true until initKernel(args) runs, then true
     * only for seq, thr, or rmi with -c, and left false after a usage error.
     */
    protected boolean cons = true;

    public final boolean needToConstruct() {
	return cons;
    }

    final protected static int atoi(String arg) {
	return Integer.valueOf(arg).intValue();
    }

    /**
     * Reads args[0] as the kernel kind and takes the words after it, for example {rmi, -c, srv,
     * usr, 4, 2} sets cons and builds RmiKernel(srv, usr, 4, 2). Too few words throw
     * ArrayIndexOutOfBoundsException, and a non-numeric count throws NumberFormatException from
     * atoi.
     */
    public final SimKernel initKernel(String[] args) {
	int argc = 0;
	
	cons = false;
	t.set(0.0);

	// An empty argument list returns null after the usage text, with cons still false.
	if (args.length < 1) {
	    System.out.println("usage: java Basic {seq | thr <nthreads> | rmi [-c] <server> <user> <nprocs> <nthreads>}");
	    return null;
	}

	if (args[argc].equals("seq")) { 
	    sk = new SeqKernel();
	    cons = true;
	    argc++;
	} else if (args[argc].equals("thr")) {
	    argc++;
	    sk = new ThrKernel(atoi(args[argc]));
	    cons = true;
	    argc++;
	} else if (args[argc].equals("rmi")) {
	    argc++;
	    if (args[argc].equals("-c")) {
		cons = true;
		argc++;
	    }
	    sk = new RmiKernel(args[argc], args[argc+1], 
			       atoi(args[argc+2]), atoi(args[argc+3]));
	    argc += 4;
	} else {
	    System.out.println("usage: java Basic {seq | thr <nthreads> | rmi [-c] <server> <user> <nprocs> <nthreads>}");
	    return null;
	}

	// init runs before the kernel is returned, and the cast requires each kernel built above to be
	// a SimKernel.
	sk.init();
	sk = sk;
	return (SimKernel)sk;
	
    }

    public final void destroyKernel() {
	if (sk != null) {
	    sk.destroy();
	} else {
	    System.out.println("ScriptReaderImpl:destroy Kernel - error kernel null");
	}
    }

    public final void initSim() {
	if (debug) System.out.println("ScriptReaderImpl:initSim");
	// The kernel is fetched from SimSystem again, so initSim uses whatever kernel is registered
	// there now.
	sk = SimSystem.getKernel();
	if (sk != null) {
	    sk.initSim();
	} else {
	    System.out.println("ScriptReaderImpl:initSim error - kernel null");
	}
	if (debug) System.out.println("ScriptReaderImpl:initSim done");
    }

    /**
     * The kernel runs for rt first and the local clock moves on by rt only afterwards, so later
     * requests are stamped with the time reached.
     */
    public final void runSim(Time rt) {
	sk.runSim(rt);
	t.add(rt);
    }

    public final void reset() {
	// The kernel and the local clock are reset together, so later requests are stamped from zero
	// again.
	sk.reset();
	t.set(0.0);
    }

    private boolean terminated = false;

    public final void terminate() {
	// Only the first call reaches the kernel; any later call just prints an error.
	if (!terminated) {
	    sk.terminate();
	    terminated = true;
	} else {
	    System.out.println("ScriptReaderImpl Error - terminate() called twice");
	}
    }

    /**
     * Single reply slot, written by restart and read right after each blocking wait by pauseme and
     * the query methods.
     */
    Object answer;
    // Methods to access kernel

    public final void construct(PopulationBuilder p) {
	// Each request below follows the same pattern: it passes the system entity, the clock t and cb
	// to the kernel, then blocks in pauseme until restart is called.
	sk.construct(EntityID.SYSTEM_ENTITY, t, p, cb);
	pauseme();
    }

    public final void destroy(Population p) {
	sk.destroy(EntityID.SYSTEM_ENTITY, t, p, cb);
	pauseme();
    }

    public final void connect(Projection p) {
	sk.connect(EntityID.SYSTEM_ENTITY, t, p, cb);
	pauseme();
    }

    public final void disconnect(Projection p) {
	sk.disconnect(EntityID.SYSTEM_ENTITY, t, p, cb);
	pauseme();
    }

    public final void updateEntity(int e, EntityUpdate eu) {
	sk.updateEntity(EntityID.SYSTEM_ENTITY, t, e, eu, cb);
	pauseme();
    }

    public final Object queryEntity(int e, EntityQuery eq) {
	sk.queryEntity(EntityID.SYSTEM_ENTITY, t, e, eq, cb);
	pauseme();
	return answer;
    }

    public final void updatePopulation(Population p, EntityUpdate eu) {
	sk.updatePopulation(EntityID.SYSTEM_ENTITY, t, p, eu, cb);
	pauseme();
    }

    public final Vector queryPopulation(Population p, EntityQuery eq) {
	sk.queryPopulation(EntityID.SYSTEM_ENTITY, t, p, eq, cb);
	pauseme();
	// The reply is cast to Vector, so a reply of another type throws ClassCastException here.
	return (Vector)answer;
    }

    public final Vector queryOutputConnections(int e, short p, ConnectionQuery cq) {
	sk.queryOutputConnections(EntityID.SYSTEM_ENTITY, t, e, p, cq, cb);
	pauseme();
	return (Vector)answer;
    }

    public final PopulationTree getPopulationTree() {
	if (sk == null) {
	    System.out.println("SK is NULL!");
	}
	return sk.getPopulationTree(t);
    }

    public final GalnonorClasses getGalnonorClasses() {
	return sk.getGalnonorClasses();
    }

    public final EntityClass lookupEntityClass(String eid) {
	return sk.lookupEntityClass(eid);
    }

    public final int lookupEntityID(String peid) {
	return sk.lookupEntityID(t, peid);
    }

    public final Population lookupPopulation(String pop) {
	return sk.lookupPopulation(t, pop);
    }

    public final void sendSysEvent(SysEntEvent e) {
	// The callback travels inside the event, because sendEvent takes no callback argument.
	e.setCallback(cb);
	sk.sendEvent(EntityID.SYSTEM_ENTITY, PortID.SYSTEM_PORT, e);
	pauseme();
    }

    public final Object pauseme() {
	// Waits on sem until restart signals it, then returns whatever restart stored.
	sem.semWait(this);
	return answer;
    }
    public final void restart(Object o) {
	// The reply is stored before the signal, so the woken caller reads this value.
	answer = o;
	sem.semSignal();
    }
}
