/*
 * Builds an RmiKernel through its private (int, int) constructor and runs its private
 * TestCompressionSpikes method by reflection. It then checks the returned Vector: ten SpikeArrays,
 * in id order, each decoding to the expected little-endian record and then being empty. The
 * finally block ends the CommandQueue threads that the kernel started.
 */
package galnonor.rmikernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

import org.junit.Test;

import galnonor.iface.SpikeArray;
import galnonor.kernel.CommandQueue;

/** RmiKernel main's self-test: convert, include and decode of the per-kernel spike buffers. */
public class RmiSpikeCompressionTest {

    @Test
    public void selfTestDecodesEveryKernelsEntry() throws Exception {
        Constructor<RmiKernel> c = RmiKernel.class.getDeclaredConstructor(int.class, int.class);
        c.setAccessible(true);
        // The arguments 0 and 10 go with the ten entries asserted below.
        RmiKernel k = c.newInstance(0, 10);
        try {
            Method m = RmiKernel.class.getDeclaredMethod("TestCompressionSpikes");
            m.setAccessible(true);
            Vector v = (Vector) m.invoke(k);
            assertEquals(10, v.size());
            for (int i = 0; i < 10; i++) {
                SpikeArray spk = (SpikeArray) v.elementAt(i);
                assertEquals(i, spk.getID());
                if (i != 1) {
                    // kernel 0 sends (99, 9999, 9), kernel i sends (i, i*i, i); kernel 1 sends none
                    ByteBuffer r = ByteBuffer.wrap(spk.readSpike()).order(ByteOrder.LITTLE_ENDIAN);
                    assertEquals(i == 0 ? 9999L : i * i, r.getLong(0));
                    assertEquals(i == 0 ? 99 : i, r.getInt(8));
                    assertEquals(i == 0 ? 9 : i, r.getShort(12));
                }
                // Once its one record is read (none for kernel 1), each array returns null.
                assertNull(spk.readSpike());
            }
        } finally {
            // the kernel's WORK queue
            Thread[] ts = new Thread[Thread.activeCount() + 10];
            int n = Thread.enumerate(ts);
            for (int i = 0; i < n; i++)
                if (ts[i] instanceof CommandQueue)
                    ((CommandQueue) ts[i]).terminate();
        }
    }
}
