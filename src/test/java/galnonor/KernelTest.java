/*
 * Parameterized JUnit tests that drive the simulation kernel through BasicApp, once with the
 * arguments seq and once with thr and 2. startKernel builds a fresh BasicApp and kernel for each
 * test, and endKernel destroys it unless the test already did. Populations are made of Probe
 * entities, which record each spike as whole milliseconds times 10 plus the in port, so one Long
 * holds both. Tests send spikes with Fire updates, advance time with runSim and read results
 * through entity, population and connection queries. Other tests check destroy and reset, command
 * queue thread shutdown, perf monitor output and terminating a running simulation.
 */
package galnonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

import galnonor.iface.Connection;
import galnonor.iface.ConnectionQuery;
import galnonor.iface.Entity;
import galnonor.iface.EntityQuery;
import galnonor.iface.EntityUpdate;
import galnonor.iface.Input;
import galnonor.iface.Population;
import galnonor.iface.SpikeEvent;
import galnonor.iface.SpikeHandler;
import galnonor.iface.Time;
import galnonor.implementation.ConnectionSpec;
import galnonor.implementation.DestMethodImpl;
import galnonor.implementation.EntityClassImpl;
import galnonor.implementation.EntityImpl;
import galnonor.implementation.GeneralProjectionImpl;
import galnonor.implementation.PopulationBuilderImpl;
import galnonor.implementation.ProjectionImpl;
import galnonor.implementation.SourceMethodImpl;
import galnonor.kernel.BasicKernel;
import galnonor.kernel.CommandQueue;
import galnonor.kernel.SimKernel;
import galnonor.kernel.SimSystem;
import galnonor.perf.PerfLogger;
import galnonor.perf.PerfStats;
import galnonor.util.BasicApp;

/**
 * The kernel jobs, through BasicApp (a ScriptReaderImpl) with the seq kernel and with
 * the thr kernel on 2 threads.
 */
@RunWith(Parameterized.class)
public class KernelTest {

    /**
     * The name pattern labels each run by its first element; the second element is the argument
     * array passed to initKernel.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> kernels() {
        return Arrays.asList(new Object[][] { { "seq", new String[] { "seq" } },
                { "thr", new String[] { "thr", "2" } } });
    }

    /**
     * A hung window barrier or command queue fails the test after 60 seconds instead of blocking
     * the build.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    final String[] args;
    BasicApp sr;
    SimKernel sk;

    public KernelTest(String name, String[] args) {
        this.args = args;
    }

    /**
     * The number of Time.t units in one millisecond: two runs of 0.010 s leave the system entity
     * at 20 * MS.
     */
    static final long MS = 1000000L;

    /** Entity that records the arrival time and input port of every spike. */
    public static class Probe extends EntityImpl implements SpikeHandler {
        final Vector<Long> arrivals = new Vector<Long>();

        Probe(EntityClassImpl ec, Population p, int index) {
            super(ec, p, index);
        }

        public void handle(Time t, SpikeEvent e, Input i) {
            // Division truncates to whole milliseconds. For example, port 2 at 15 ms gives 15 * 10
            // + 2 = 152, which keeps the two parts apart only for ports below 10.
            arrivals.add(t.t / MS * 10 + i.getConnection().getDstPortID());
        }
    }

    /** Class of Probe entities with out ports 1, 2 and in ports 1, 2. */
    public static class ProbeClass extends EntityClassImpl {
        ProbeClass() {
            super("Probe");
            for (int i = 0; i < 2; i++) {
                addOutPort(SpikeEvent.inst.getEventClass());
                addInPort(SpikeEvent.inst.getEventClass());
            }
        }

        public Entity makeEntity(Population p, int index) {
            return new Probe(this, p, index);
        }
    }

    /** Answers the arrivals recorded so far, as "ms*10 + input port". */
    static class Arrivals extends EntityQuery {
        public Object query(Entity e) {
            // A copy is returned, so the answer does not share the vector the probe keeps
            // appending to. It compares equal to an Arrays.asList of the same Longs.
            return new Vector<Long>(((Probe) e).arrivals);
        }
    }

    /** Sends a spike on out port 1, stamped with the entity's local time. */
    static class Fire implements EntityUpdate {
        public void update(Entity e) {
            // The spike is stamped with the entity's time when the update is applied: 0 before the
            // first run, 10 ms before the second.
            e.sendEvent((short) 1, new SpikeEvent(e.getLocalTime(), e.getID(), (short) 1));
        }
    }

    PopulationBuilderImpl build(String name, int n) {
        // The per-entity initialiser does nothing; construct creates the entities in the kernel.
        PopulationBuilderImpl pb = new PopulationBuilderImpl(name, n, new ProbeClass(), (e, p, i) -> { }, null);
        sr.construct(pb);
        return pb;
    }

    /** Command queue threads that were alive before this test's kernel. */
    Set<Thread> before;

    @Before
    public void startKernel() {
        // Taken before the kernel starts, so destroyKernelEndsThreads counts only threads this
        // test's kernel created.
        before = queueThreads();
        sr = new BasicApp();
        sk = sr.initKernel(args);
    }

    @After
    public void endKernel() throws Exception {
        // sk is null when the test already destroyed the kernel itself.
        if (sk != null)
            sr.destroyKernel();
        sk = null;
    }

    /** A listed projection from out port 1 to in port 2: arrivals at send time plus delay. */
    @Test
    public void listedProjectionDeliversAfterDelayAndAnswersQueries() {
        PopulationBuilderImpl a = build("A", 3);
        PopulationBuilderImpl b = build("B", 2);
        assertEquals(3, a.getMemberList().size());
        assertTrue(sr.lookupPopulation("B") == b);
        int a0 = a.getEntityID(0), a1 = a.getEntityID(1), b1 = b.getEntityID(1);

        Vector<Connection> conns = new Vector<Connection>();
        // Both connections end on b1 in port 2, from a0 with a 2 ms delay and from a1 with 5 ms,
        // so the arrival time shows which source fired.
        conns.add(new ConnectionSpec(a0, (short) 1, b1, (short) 2, 2 * MS));
        conns.add(new ConnectionSpec(a1, (short) 1, b1, (short) 2, 5 * MS));
        sr.connect(new ProjectionImpl(conns));

        sr.updateEntity(a0, new Fire());
        sr.runSim(new Time(0.010));
        // a0 fires at 0 and arrives at 2 ms on port 2: 2 * 10 + 2 = 22.
        assertEquals(Arrays.asList(2 * 10L + 2), sr.queryEntity(b1, new Arrivals()));

        // the second run goes on from 10 ms to 20 ms
        sr.updateEntity(a1, new Fire());
        sr.runSim(new Time(0.010));
        // a1 fires at 10 ms and arrives at 15 ms, giving 152 after the earlier 22.
        assertEquals(Arrays.asList(22L, 15 * 10L + 2), sr.queryEntity(b1, new Arrivals()));
        assertEquals(20 * MS, SimSystem.getSysEntity().getLocalTime().t);

        Vector pop = sr.queryPopulation(b, new EntityQuery() {
            public Object query(Entity e) {
                return e.getName();
            }
        });
        assertEquals(Arrays.asList("B0", "B1"), pop);

        Vector out = sr.queryOutputConnections(a1, (short) 1, new ConnectionQuery() {
            public Object query(Entity e, Connection c) {
                return e.getID() + "/" + c.getDstPortID() + "/" + c.getDelay();
            }
        });
        assertEquals(Arrays.asList(b1 + "/2/" + 5 * MS), out);
    }

    /** A general projection connects every source to every destination through requests. */
    @Test
    public void generalProjectionConnectsAllToAll() {
        PopulationBuilderImpl c = build("C", 2);
        PopulationBuilderImpl d = build("D", 3);
        // Each source sends on out port 1, and each destination receives on in port 1 with a 1 ms
        // delay.
        sr.connect(new GeneralProjectionImpl("C", "D", new SourceMethodImpl((short) 1),
                new DestMethodImpl((short) 1, new Time(0.001))));
        sr.updateEntity(c.getEntityID(1), new Fire());
        sr.runSim(new Time(0.004));
        Vector got = sr.queryPopulation(d, new Arrivals());
        Vector<Long> one = new Vector<Long>(Arrays.asList(11L));
        // c1 fires at 0, so each of the three D entities gets 1 ms on port 1, recorded as 11.
        assertEquals(Arrays.asList(one, one, one), got);
        // c0 never fired, yet it still has three outgoing connections, one to each D entity.
        assertEquals(3, sr.queryOutputConnections(c.getEntityID(0), (short) 1, new ConnectionQuery() {
            public Object query(Entity e, Connection cn) {
                return e.getID();
            }
        }).size());
    }

    /** destroy removes a population; reset gives an empty kernel that builds and runs again. */
    @Test
    public void destroyThenResetThenRunAgain() {
        PopulationBuilderImpl a = build("A", 2);
        int a1 = a.getEntityID(1);
        sr.destroy(a);
        assertNull(sr.lookupPopulation("A"));
        // destroy removes the entities from SimSystem as well as the population name.
        assertNull(SimSystem.getEntity(a1));

        sr.runSim(new Time(0.001));
        sr.reset();
        assertNull(sr.lookupPopulation("A"));
        // After reset, time is back at zero and the destroyed population stays gone.
        assertEquals(0, SimSystem.getSysEntity().getLocalTime().t);

        PopulationBuilderImpl b = build("B", 2);
        PopulationBuilderImpl c = build("C", 1);
        Vector<Connection> conns = new Vector<Connection>();
        // The new entities are wired with a 1 ms delay on port 1, so a working kernel after reset
        // records 11.
        conns.add(new ConnectionSpec(b.getEntityID(0), (short) 1, c.getEntityID(0), (short) 1, MS));
        sr.connect(new ProjectionImpl(conns));
        sr.updateEntity(b.getEntityID(0), new Fire());
        sr.runSim(new Time(0.002));
        assertEquals(Arrays.asList(11L), sr.queryEntity(c.getEntityID(0), new Arrivals()));
    }

    /** destroyKernel ends the kernel's command queue threads. */
    @Test
    public void destroyKernelEndsThreads() throws Exception {
        build("A", 1);
        sr.runSim(new Time(0.001));
        sr.destroyKernel();
        sk = null;
        Set<Thread> left = queueThreads();
        // Threads end asynchronously after destroyKernel, so the check polls up to 100 times, 20
        // ms apart, before failing.
        for (int i = 0; i < 100 && !before.containsAll(left); i++) {
            Thread.sleep(20);
            left = queueThreads();
        }
        // Only threads that were not alive before this test's kernel started are counted.
        left.removeAll(before);
        assertEquals(Collections.emptySet(), left);
    }

    static Set<Thread> queueThreads() {
        Set<Thread> s = new HashSet<Thread>();
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof CommandQueue && t.isAlive())
                s.add(t);
        return s;
    }

    /** A run monitored by a PerfLogger chained to a PerfStats writes both files. */
    @Test
    public void monitoredRunWritesPerfFiles() throws Exception {
        PopulationBuilderImpl a = build("A", 1);
        PopulationBuilderImpl b = build("B", 1);
        Vector<Connection> conns = new Vector<Connection>();
        conns.add(new ConnectionSpec(a.getEntityID(0), (short) 1, b.getEntityID(0), (short) 1, MS));
        sr.connect(new ProjectionImpl(conns));

        File log = tmp.newFile("perf.log"), stats = tmp.newFile("perf.stats");
        PerfLogger pl = new PerfLogger(log.getPath());
        PerfStats ps = new PerfStats(stats.getPath());
        // The log and the stats files are both checked, so both must receive the monitor's events.
        pl.daisyChain(ps);
        ((BasicKernel) sk).monitorProcessors(pl, false);
        ((BasicKernel) sk).monitorEntities(pl, false);
        // Monitoring starts before the spike, and monitorEntities registers only entities that
        // already exist, so A0 and B0 are built first.
        sr.updateEntity(a.getEntityID(0), new Fire());
        sr.runSim(new Time(0.003));
        pl.finished();

        String l = new String(Files.readAllBytes(log.toPath()));
        assertTrue(l, l.startsWith("$types") && l.contains("\nproc0 processor\n") && l.contains("\nB0 entity\n"));
        // B0 is busy only in the window that holds the spike arriving at 1 ms
        assertTrue(l, l.contains("u:B0 at 9.99999") && !l.contains("u:A0 at"));
        // The run ends at 0.003 s of simulated time with the processor marked idle.
        assertTrue(l, l.endsWith("u:proc0 at 0.003: P idle\n"));
        String s = new String(Files.readAllBytes(stats.toPath()));
        assertTrue(s, s.startsWith("# Format") && s.contains("\nB0 busy 9.99999") && s.contains("\nproc0 busy 0.003"));
    }

    /** Ending the window barrier in the middle of a run lets every processor go, so the run returns. */
    @Test
    public void terminatedBarrierEndsTheRun() throws Exception {
        PopulationBuilderImpl a = build("A", 2);
        Vector<Connection> conns = new Vector<Connection>();
        // A 1 ms delay over a 1000 s run means many short windows, so the run is still going when
        // terminate is called.
        conns.add(new ConnectionSpec(a.getEntityID(0), (short) 1, a.getEntityID(1), (short) 1, MS));
        sr.connect(new ProjectionImpl(conns));
        // runSim blocks until the run ends, so it runs on its own thread while this one calls
        // terminate.
        Thread run = new Thread(() -> sr.runSim(new Time(1000.0)));
        run.start();
        Thread.sleep(500);
        ((BasicKernel) sk).getSimSystem().terminate();
        run.join(10000);
        // If the run thread is still alive after 10 seconds, terminate did not release the
        // processors.
        assertTrue(!run.isAlive());
    }
}
