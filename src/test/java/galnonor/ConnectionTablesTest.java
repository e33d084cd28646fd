package galnonor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import galnonor.iface.Connection;
import galnonor.iface.Time;
import galnonor.implementation.ConnectionImpl;
import galnonor.implementation.ConnectionSpec;
import galnonor.implementation.EntityImpl;
import galnonor.implementation.PopulationBuilderImpl;
import galnonor.implementation.ProjectionImpl;
import galnonor.kernel.SimSystem;
import galnonor.util.BasicApp;

/**
 * Rules the kernel jobs rest on: the connection tables (InPortsTable and its LinkedList* levels,
 * the per-entity InportsTableOut) with source and destination ports that differ and with sparse
 * source ids, the delivery order and delays of events, and the varint connection encodings.
 */
public class ConnectionTablesTest {

    /**
     * Time values count nanoseconds, so MS is one millisecond; shared with KernelTest so both
     * files encode arrivals alike.
     */
    static final long MS = KernelTest.MS;

    static Connection spec(int src, int srcPort, int dst, int dstPort, long delay) {
        return new ConnectionSpec(src, (short) srcPort, dst, (short) dstPort, delay);
    }

    /**
     * Sources 1 and 31 reach in port 2 from out port 1, so that table is sparse (sorted and
     * searched); source 15 fires on out port 1 too but reaches only in port 1, so the search for
     * it in the sparse table must fail cleanly, until a second projection adds it there after the
     * run.
     */
    @Test(timeout = 60000)
    public void sparseSourcesDifferentPortsAndDelayOrder() {
        BasicApp sr = new BasicApp();
        sr.initKernel(new String[] { "seq" });
        try {
            PopulationBuilderImpl a = new PopulationBuilderImpl("A", 31, new KernelTest.ProbeClass(), (e, p, i) -> { }, null);
            PopulationBuilderImpl b = new PopulationBuilderImpl("B", 2, new KernelTest.ProbeClass(), (e, p, i) -> { }, null);
            sr.construct(a);
            sr.construct(b);
            // Population A is built first and its ids start at 1, so index 0 is id 1 and index 30
            // is id 31, as asserted below.
            int a1 = a.getEntityID(0), a15 = a.getEntityID(14), a31 = a.getEntityID(30);
            int b0 = b.getEntityID(0), b1 = b.getEntityID(1);
            assertEquals(31, a31);

            Vector<Connection> conns = new Vector<Connection>();
            // Source a1 appears twice to the same in port, so the destination table must hold
            // duplicate source ids.
            conns.add(spec(a1, 1, b0, 2, 3 * MS));
            conns.add(spec(a31, 1, b0, 2, 2 * MS));
            // Delays 3, 2 and 1 ms give arrivals at 3, 2 and 1 ms; the expected list is sorted by
            // time, not by list order.
            conns.add(spec(a1, 1, b0, 2, 1 * MS));
            conns.add(spec(a15, 1, b1, 1, 4 * MS));
            sr.connect(new ProjectionImpl(conns));

            // Fired in the reverse of id order, so arrival order cannot come from send order.
            sr.updateEntity(a15, new KernelTest.Fire());
            sr.updateEntity(a31, new KernelTest.Fire());
            sr.updateEntity(a1, new KernelTest.Fire());
            sr.runSim(new Time(0.005));
            // arrivals as ms*10 + in port, in time order whatever the order of sending
            assertEquals(Arrays.asList(12L, 22L, 32L), sr.queryEntity(b0, new KernelTest.Arrivals()));
            assertEquals(Arrays.asList(41L), sr.queryEntity(b1, new KernelTest.Arrivals()));

            // the destination's own table: source ids by in port
            int[][] in = ((EntityImpl) SimSystem.getEntity(b0)).getInConnections((short) 1);
            assertEquals(3, in.length);
            assertNull(in[1]);
            // Sorted on a copy so the entity's own table is left in the order the kernel keeps.
            int[] srcs = in[2].clone();
            Arrays.sort(srcs);
            assertArrayEquals(new int[] { a1, a1, a31 }, srcs);

            // a new source joins the sparse table after the run
            Vector<Connection> more = new Vector<Connection>();
            more.add(spec(a15, 1, b0, 2, 3 * MS));
            // Connecting after a run must insert a15 into b0's existing sparse table.
            sr.connect(new ProjectionImpl(more));
            sr.updateEntity(a15, new KernelTest.Fire());
            sr.runSim(new Time(0.005));
            // The second run continues from 5 to 10 ms; a15 sends at 5 ms with 3 ms delay,
            // arriving at 8 ms on port 2, hence 82.
            assertEquals(Arrays.asList(12L, 22L, 32L, 82L), sr.queryEntity(b0, new KernelTest.Arrivals()));
        } finally {
            sr.destroyKernel();
        }
    }

    /**
     * Write then read through Java serialization, so writeExternal and readExternal are both
     * exercised.
     */
    static <T extends Externalizable> T roundTrip(T o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(o);
        out.close();
        return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    /** Multi-byte varints of every field survive encoding and Externalizable round trips. */
    @Test
    public void varintConnectionEncodings() throws Exception {
        // Each value sits at a seven-bit boundary (300 needs 9 bits, 300000 needs 19, 268435455 is
        // 2^28 − 1), so a seven-bits-per-byte varint of each field spans several bytes.
        ConnectionSpec cs = (ConnectionSpec) spec(300000, 300, 268435455, 2, 268435455L);
        cs.setConnectionID(77);
        // Checks the freshly built object as well as its copy, so encoding errors on either side
        // show.
        for (ConnectionSpec c : new ConnectionSpec[] { cs, roundTrip(cs) }) {
            assertEquals(300000, c.getSrcEntityID());
            assertEquals(300, c.getSrcPortID());
            assertEquals(268435455, c.getDstEntityID());
            assertEquals(2, c.getDstPortID());
            assertEquals(268435455L, c.getDelay());
            assertEquals(77, c.getConnectionID());
        }
        // 128 is 2^7 and 16383 is 2^14 − 1, the first two-byte and last two-byte values of a
        // seven-bit varint; the destination entity is null, so only the other fields are checked.
        ConnectionImpl ci = new ConnectionImpl(128, (short) 16383, null, (short) 0, 5 * MS);
        ci.setConnectionID(9);
        for (ConnectionImpl c : new ConnectionImpl[] { ci, roundTrip(ci) }) {
            assertEquals(128, c.getSrcEntityID());
            assertEquals(16383, c.getSrcPortID());
            assertEquals(0, c.getDstPortID());
            assertEquals(5 * MS, c.getDelay());
            assertEquals(9, c.getConnectionID());
        }
    }
}
