package galnonor.kernel;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.Phaser;

import galnonor.iface.Entity;
import galnonor.iface.Time;
import galnonor.implementation.Entity3D;
import galnonor.implementation.EntityImpl;
import galnonor.implementation.ScriptReaderImpl;
import galnonor.perf.PerfMonitor;

/**
 * The simulation engine of this JVM. It holds the kernel and the script reader, the local
 * entities indexed by global id (entity 0 is the system entity) and the simulated time reached.
 * runPar advances that time in conservative windows: a window ends at most one minimum output
 * delay (less 1 ns) after the time reached, so no event sent inside a window can fall inside
 * it. SimProcessor threads share the local entities of each window; between windows the kernel
 * is flushed, which exchanges spikes and delivers every command sent during the window.
 */
public class SimSystem {
	private static boolean debug = false;

	static SimKernel kernel;
	static ScriptReaderImpl scriptReader;
	static SystemEntity sysEntity;
	static int rank;

	/** Local entities; the index is the global entity id, null for remote or unknown ids. */
	static final Vector entities = new Vector();

	/** Simulated time reached by the last window. */
	static final Time now = new Time();
	static final Time endTime = new Time();
	static final Time windowEnd = new Time();

	static volatile boolean running = false;
	static volatile boolean terminated = false;
	static boolean more;

	static SimProcessor[] procs;
	static int nthreads;
	static Phaser barrier;
	static Entity[] locals;
	static final Semaphore pausedSem = new Semaphore(0);

	static SimOutfile trace;

	static PerfMonitor procMonitor;
	static boolean procRealTime;
	static int procState = -1;
	static PerfMonitor entMonitor;
	static boolean entRealTime;
	static final Hashtable entStates = new Hashtable();
	static long t0 = System.nanoTime();

	public SimSystem() {
	}

	/**
	 * Ends the window barrier for good, so running SimProcessors, waiting or arriving late, stop
	 * at once and runPar returns.
	 */
	public void terminate() {
		terminated = true;
		Phaser b = barrier;
		if (b != null)
			b.forceTermination();
		if (trace != null) {
			trace.close();
			trace = null;
		}
	}

	public static void setKernel(SimKernel k) {
		kernel = k;
	}

	public static SimKernel getKernel() {
		return kernel;
	}

	public static void setScriptReader(ScriptReaderImpl sr) {
		scriptReader = sr;
	}

	public static ScriptReaderImpl getScriptReader() {
		return scriptReader;
	}

	/**
	 * Starts afresh for kernel k of the given rank: no entities, time zero, a new system entity.
	 */
	public static void initialise(SimKernel k, int r) {
		kernel = k;
		rank = r;
		synchronized (entities) {
			entities.clear();
		}
		entStates.clear();
		procMonitor = null;
		entMonitor = null;
		now.t = 0;
		running = false;
		terminated = false;
		sysEntity = new SystemEntity();
	}

	/** Resets every local entity (clock and queue) and the time reached. */
	public static void reset() {
		now.t = 0;
		for (int i = 0; i < getNumEntities(); i++) {
			Entity e = getEntity(i);
			if (e != null)
				e.reset();
		}
	}

	public static SystemEntity getSysEntity() {
		return sysEntity;
	}

	/** Registers a local entity under its global id; its clock starts at the time reached. */
	public static void add(EntityImpl e) {
		int id = e.getID();
		synchronized (entities) {
			if (entities.size() < id + 1)
				entities.setSize(id + 1);
			entities.setElementAt(e, id);
		}
		e.setLocalTime(now);
	}

	/** Unregisters the local entity with this id. */
	public static void remove(int id) {
		synchronized (entities) {
			if (id < entities.size())
				entities.setElementAt(null, id);
		}
	}

	public static Entity getEntity(int id) {
		synchronized (entities) {
			if (id < 0 || id >= entities.size())
				return null;
			return (Entity) entities.elementAt(id);
		}
	}

	/** Highest local id plus one. */
	public static int getNumEntities() {
		return entities.size();
	}

	/**
	 * Smallest output delay over the entities of all processors (a collective: every processor
	 * calls it in the same order).
	 */
	public static Time calcMinOutputDelay() {
		Time min = new Time();
		min.t = Long.MAX_VALUE / 4;
		for (int i = 0; i < getNumEntities(); i++) {
			Entity e = getEntity(i);
			if (e != null && e.getMinOutputDelay().t < min.t)
				min.t = e.getMinOutputDelay().t;
		}
		try {
			Vector all = kernel.allgather(min);
			for (int i = 0; i < all.size(); i++) {
				Time o = (Time) all.elementAt(i);
				if (o != null && o.t < min.t)
					min.t = o.t;
			}
		} catch (ResetException ex) {
			ex.printStackTrace();
		}
		return min;
	}

	public static boolean running() {
		return running;
	}

	/**
	 * Advances simulated time by t: starts nthreads SimProcessors, lets them run windows up to
	 * the time reached plus t, and returns when all have stopped.
	 */
	public static void runPar(int groupsize, int nthreads, int rank, Time t) {
		if (nthreads < 1)
			nthreads = 1;
		SimSystem.nthreads = nthreads;
		endTime.t = now.t + t.t;
		terminated = false;
		running = true;
		Vector v = new Vector();
		for (int i = 0; i < getNumEntities(); i++) {
			Entity e = getEntity(i);
			if (e != null)
				v.addElement(e);
		}
		locals = (Entity[]) v.toArray(new Entity[v.size()]);
		barrier = new Phaser(nthreads);
		procs = new SimProcessor[nthreads];
		for (int i = 0; i < nthreads; i++) {
			procs[i] = new SimProcessor(i);
			procs[i].start();
		}
		for (int i = 0; i < nthreads; i++)
			pausedSem.p(procs);
		procEvent("busy");
		for (int i = 0; i < nthreads; i++)
			procs[i].setGoing();
		for (int i = 0; i < nthreads; i++)
			pausedSem.p(procs);
		for (int i = 0; i < nthreads; i++) {
			try {
				procs[i].join();
			} catch (InterruptedException ex) {
			}
		}
		procEvent("idle");
		running = false;
		if (debug)
			System.out.println("SimSystem: reached " + now);
	}

	/** Called by each SimProcessor when it is about to wait and when it has finished. */
	public static void paused() {
		pausedSem.v();
	}

	/**
	 * One window, run by every SimProcessor: thread 0 fixes the window end, each thread handles
	 * its share of the local entities, then thread 0 flushes the kernel.
	 *
	 * @return true while the end time has not been reached
	 */
	public static boolean runTickPar(int me, SimProcessor p) {
		try {
			if (me == 0) {
				Time d = calcMinOutputDelay();
				long len = d.t - 1;
				if (len < 1)
					len = 1;
				long we = now.t + len;
				if (we > endTime.t || we < now.t)
					we = endTime.t;
				windowEnd.t = we;
				p.setRightWindowTime(windowEnd);
			}
			if (barrier.awaitAdvanceInterruptibly(barrier.arrive()) < 0)
				return false;
			Time end = new Time(windowEnd);
			for (int i = me; i < locals.length; i += nthreads) {
				Entity e = locals[i];
				boolean busy = entMonitor != null && hasEventsBefore(e, end);
				if (busy)
					entEvent(e, "busy", now);
				try {
					e.handleEvents(e.getEventList(), end);
				} catch (RuntimeException ex) {
					// reported like a failed command; the window goes on for the others
					System.out.println("SimSystem: entity " + e.getName() + " failed: " + ex);
					ex.printStackTrace();
				}
				e.setLocalTime(end);
				if (busy)
					entEvent(e, "idle", end);
			}
			if (barrier.awaitAdvanceInterruptibly(barrier.arrive()) < 0)
				return false;
			if (me == 0) {
				now.t = end.t;
				procEvent("sync");
				kernel.flush(true);
				procEvent("busy");
				more = now.t < endTime.t && !terminated;
			}
			if (barrier.awaitAdvanceInterruptibly(barrier.arrive()) < 0)
				return false;
			return more;
		} catch (InterruptedException ex) {
			return false;
		}
	}

	static boolean hasEventsBefore(Entity e, Time end) {
		java.util.Vector ev = e.getEventList().getEvents();
		synchronized (ev) {
			return ev.size() > 0 && e.getEventList().top().getTime().t <= end.t;
		}
	}

	/** Writes the positions of the local 3D entities as a VRML 2 scene of small spheres. */
	public static void genVrml(String file) {
		try {
			PrintWriter out = new PrintWriter(new FileOutputStream(file));
			out.println("#VRML V2.0 utf8");
			for (int i = 0; i < getNumEntities(); i++) {
				Entity e = getEntity(i);
				if (e instanceof Entity3D) {
					Entity3D e3 = (Entity3D) e;
					out.println("Transform { translation " + e3.getXPos() + " " + e3.getYPos() + " "
							+ e3.getZPos() + " children [ Shape { geometry Sphere { radius 0.1 } } ] }");
				}
			}
			out.close();
		} catch (Exception ex) {
			System.out.println("SimSystem: could not write VRML file " + file + " " + ex);
		}
	}

	/** Appends a line to this processor's trace file, simtrace[rank].txt. */
	public static synchronized void rawtrace(String s) {
		if (trace == null) {
			trace = new SimOutfile("simtrace" + rank + ".txt");
			trace.initialise();
		}
		trace.println(s);
	}

	/**
	 * Logs the state of this processor (idle, busy handling events, sync while flushing) to p,
	 * against simulated time, or wall-clock seconds when realTime is set.
	 */
	public static void monitorProcessors(PerfMonitor p, boolean realTime) {
		synchronized (p) {
			p.registerType("processor", "idle busy sync");
			procState = p.registerEntityState("proc" + rank, "processor");
			procRealTime = realTime;
			t0 = System.nanoTime();
			p.resetEvents();
			procMonitor = p;
			p.addEvent(procState, monTime(realTime, now), "idle");
		}
	}

	/**
	 * Logs, for each local entity present now, when it is busy handling the events of a window.
	 */
	public static void monitorEntities(PerfMonitor p, boolean realTime) {
		synchronized (p) {
			p.registerType("entity", "idle busy");
			entStates.clear();
			for (int i = 0; i < getNumEntities(); i++) {
				Entity e = getEntity(i);
				if (e != null)
					entStates.put(new Integer(i), new Integer(p.registerEntityState(e.getName(), "entity")));
			}
			entRealTime = realTime;
			t0 = System.nanoTime();
			p.resetEvents();
			entMonitor = p;
		}
	}

	static double monTime(boolean realTime, Time t) {
		if (realTime)
			return (System.nanoTime() - t0) * 1e-9;
		return t.s();
	}

	static void procEvent(String state) {
		PerfMonitor p = procMonitor;
		if (p != null)
			synchronized (p) {
				p.addEvent(procState, monTime(procRealTime, now), state);
			}
	}

	static void entEvent(Entity e, String state, Time t) {
		PerfMonitor p = entMonitor;
		Integer id = (Integer) entStates.get(new Integer(e.getID()));
		if (p != null && id != null)
			synchronized (p) {
				p.addEvent(id.intValue(), monTime(entRealTime, t), state);
			}
	}
}
