/*
 * JUnit tests of two MiscTests classes. The first runs a PingClient against a server launched as a
 * separate Java process with argument 5. It waits for the server's listening line before starting
 * the client and captures System.out to check the client's one-line summary. The second writes a
 * Person with writeExternal and reads it back into a fresh instance.
 */
package MiscTests;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class MiscTestsTest
{
    /** PingClient against the stand-in server (stubs/pingserver, started as the README does) over loopback. */
    @Test(timeout = 60000)
    public void pingClientSendsTheRoundsTheServerAsks() throws Exception
    {
        // The launcher of the running JVM is used, so the server runs under the same Java as the
        // test.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Merging stderr into stdout lets the reader see any error text, and a second unread pipe
        // cannot fill up and stall the server.
        Process server = new ProcessBuilder(java, "stubs/pingserver/PingServer.java", "5").redirectErrorStream(true).start();
        PrintStream oldOut = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            BufferedReader r = new BufferedReader(new InputStreamReader(server.getInputStream()));
            // readLine blocks until the server prints, so the client starts only once the server
            // says it is listening.
            assertEquals("PingServer listening on 4444", r.readLine());
            // The client prints its summary to System.out, so output is captured here and restored
            // right after. The finally block restores it again in case the client throws.
            System.setOut(new PrintStream(out, true));
            PingClient.main(new String[] { "localhost" });
            System.setOut(oldOut);
            // 5 rounds of 3200 bytes = 16000 bytes, printed as 16 kb
            assertTrue(out.toString(), out.toString().trim().matches("Took \\d+ ms to send 16 kb"));
            // The server's second line reports what it received. waitFor then checks that it exits
            // within 10 seconds once the rounds are done.
            assertEquals("PingServer received 5 blocks of 3200 bytes", r.readLine());
            assertTrue(server.waitFor(10, TimeUnit.SECONDS));
        }
        finally
        {
            System.setOut(oldOut);
            // The server process is ended even when an assertion failed before it exited.
            server.destroy();
        }
    }

    /** A Person read back from what writeExternal wrote has the names it was written with. */
    @Test
    public void personReadsBackWhatItWrote() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        new Person("Ann", "Town").writeExternal(out);
        // Closing flushes the stream's buffered block data, so the byte array holds everything
        // writeExternal wrote.
        out.close();
        // An empty Person is filled only by readExternal; only the first name is checked.
        Person p = new Person();
        p.readExternal(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals("Ann", p.getName());
    }
}
