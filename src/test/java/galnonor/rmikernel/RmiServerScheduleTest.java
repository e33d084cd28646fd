/*
 * Gets exchange schedules from RmiServer.sortIPs by having n threads call it at once on one
 * server, whose address list was filled by reflection. The schedules are then checked in two ways.
 * At each step, every entry must be mirrored by its partner's entry. A forward pass, then a
 * backward pass, of OR-merging knowledge sets along the positive entries must leave every kernel
 * knowing every other. The server is unexported in finally, so each n gets a fresh export.
 */
package galnonor.rmikernel;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import org.junit.Test;

/**
 * RmiServer.sortIPs: every kernel on this machine (same IP) asks for its exchange schedule; the
 * schedules must pair up and let AllGather_obj's forward and backward passes reach every kernel.
 */
public class RmiServerScheduleTest {

    @Test
    public void schedulesForTwoAndThreeKernels() throws Exception {
        // Checks two-kernel and three-kernel schedules.
        for (int n = 2; n <= 3; n++) {
            int[][] seq = schedule(n);
            boolean[][] known = new boolean[n][n];
            // Each kernel starts knowing only itself.
            for (int a = 0; a < n; a++)
                known[a][a] = true;
            for (int step = 0; step < seq[0].length; step++)
                for (int a = 0; a < n; a++) {
                    // Entries are signed 1-based peer numbers: if seq[0][s] is 2, then seq[1][s]
                    // must be -1, and the reverse.
                    int e = seq[a][step];
                    if (e > 0)
                        assertEquals(-(a + 1), seq[e - 1][step]);
                    if (e < 0)
                        assertEquals(a + 1, seq[-e - 1][step]);
                }
            // forward pass: a positive entry receives from that peer; backward: it sends back
            for (int step = 0; step < seq[0].length; step++)
                for (int a = 0; a < n; a++)
                    if (seq[a][step] > 0)
                        or(known[a], known[seq[a][step] - 1]);
            // Reverse step order: each receiver's merged set flows back to its partner, so what
            // the last receivers gathered reaches the earlier ones.
            for (int step = seq[0].length - 1; step >= 0; step--)
                for (int a = 0; a < n; a++)
                    if (seq[a][step] > 0)
                        or(known[seq[a][step] - 1], known[a]);
            // All n×n flags must be set for the schedule to count as complete.
            for (int a = 0; a < n; a++)
                for (int b = 0; b < n; b++)
                    assertEquals("n=" + n + " kernel " + a + " has " + b, true, known[a][b]);
        }
    }

    /**
     * In-place element-wise OR of from into to.
     */
    private static void or(boolean[] to, boolean[] from) {
        for (int i = 0; i < to.length; i++)
            to[i] |= from[i];
    }

    /** Each of n threads calls sortIPs(id) as RmiKernel.init does. */
    private static int[][] schedule(final int n) throws Exception {
        // A static field, so it carries over to later code in the same JVM; it is set before the
        // server is built.
        RmiServer.ntot = n;
        final RmiServer server = new RmiServer("RmiServer");
        try {
            // The private address list gets one identical entry per kernel, so sortIPs sees every
            // kernel as one machine.
            Field f = RmiServer.class.getDeclaredField("VIPAddress");
            f.setAccessible(true);
            Vector ips = (Vector) f.get(server);
            for (int i = 0; i < n; i++)
                ips.addElement(Integer.valueOf(0x7F000001));
            final int[][] seq = new int[n][];
            Thread[] ts = new Thread[n];
            // One thread per id, so the calls run concurrently as they would from separate
            // kernels.
            for (int i = 0; i < n; i++) {
                final int id = i;
                ts[i] = new Thread() {
                    public void run() {
                        try {
                            seq[id] = server.sortIPs(id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                ts[i].start();
            }
            // Each join is bounded at 10 s; a thread still blocked leaves seq[i] null, and the
            // length check below then throws.
            for (int i = 0; i < n; i++)
                ts[i].join(10000);
            for (int i = 0; i < n; i++)
                assertEquals(n == 2 ? 1 : 2, seq[i].length);
            return seq;
        } finally {
            // true forces the unexport even if calls are still in progress.
            UnicastRemoteObject.unexportObject(server, true);
        }
    }
}
