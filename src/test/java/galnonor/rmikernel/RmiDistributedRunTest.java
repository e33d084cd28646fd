/*
 * Reproduces a distributed run on loopback, with rmiregistry, RmiServer, a worker kernel and the
 * building kernel each started as a child JVM. Each child writes its merged stdout and stderr to
 * its own log in a temporary folder. The test orders the children by polling those logs for marker
 * text. Processes are kept in start order, so indices 2 and 3 are the two kernels, and the @After
 * method kills every child. A second test starts one kernel against a host that cannot resolve and
 * checks the error it prints.
 */
package galnonor.rmikernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The README's distributed run on loopback: rmiregistry, RmiServer 2, a worker kernel and the
 * building (-c) kernel, each in its own JVM, on the example model.
 */
public class RmiDistributedRunTest {

    /**
     * A fresh directory per test, used both as every child's working directory and as the place
     * for their logs.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Filled in start order; the main test relies on it: registry 0, server 1, worker 2, master 3.
     */
    private final List<Process> started = new ArrayList<Process>();
    /**
     * Children run on the same JDK as the test, through its own java and rmiregistry executables.
     */
    private final String bin = System.getProperty("java.home") + File.separator + "bin" + File.separator;
    private String cp, policy;

    @Before
    public void paths() throws Exception {
        // Child classpath: where RmiKernel was loaded from plus where org.jdom was loaded from,
        // joined with the platform separator.
        cp = path(RmiKernel.class) + File.pathSeparator + path(org.jdom.Element.class);
        // new File(URI) accepts only a file: URI, so rmi.policy must be a plain file on the test
        // classpath, not inside a jar.
        policy = new File(RmiKernel.class.getResource("/rmi.policy").toURI()).getPath();
    }

    @After
    public void stopAll() {
        // Forced kill after each test, whether it passed or failed, so no child outlives it.
        for (Process p : started)
            p.destroyForcibly();
    }

    @Test(timeout = 180000)
    public void twoKernelsRunTheExampleModel() throws Exception {
        // Absolute, because the children run in the temporary folder rather than the test's
        // working directory.
        String model = new File("examples/TwoPopulations.xml").getAbsolutePath();
        int port;
        // Port 0 makes the OS choose a free port; the socket is closed at once so rmiregistry can
        // bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String server = "localhost:" + port;

        // The -J options are passed to the registry's own JVM, so it gets the same classpath as
        // the other children.
        start("registry", bin + "rmiregistry", "-J-cp", "-J" + cp, "" + port);
        // Up to 101 attempts 100 ms apart, about 10 s; list() succeeds only once the registry
        // answers, and the last failure is rethrown.
        for (int i = 0; ; i++) {
            try {
                LocateRegistry.getRegistry("localhost", port).list();
                break;
            } catch (java.rmi.RemoteException e) {
                if (i == 100)
                    throw e;
                Thread.sleep(100);
            }
        }
        // The 2 given to the server matches the kernel count of 2 passed to each kernel below.
        File serverLog = start("server", java("galnonor.rmikernel.RmiServer", "2", "" + port));
        waitFor(serverLog, "RmiServer bound in registry");
        // The worker joins first (rank 0); the building kernel joins last.
        File workerLog = start("worker", java("galnonor.util.loaders.nmllauncher.XML_Reader",
                                              "rmi", server, "u1", "2", "1", model));
        // This marker in the server's log shows the worker has registered; only then is the master
        // started.
        waitFor(serverLog, "there delta 0");
        File masterLog = start("master", java("galnonor.util.loaders.nmllauncher.XML_Reader",
                                              "rmi", "-c", server, "u0", "2", "1", model));

        // k = 2 and 3 are the worker and the master, by start order; each must exit within 120 s
        // with status 0.
        for (int k = 2; k <= 3; k++) {
            assertTrue("kernel " + k + " did not end", started.get(k).waitFor(120, TimeUnit.SECONDS));
            assertEquals(0, started.get(k).exitValue());
        }
        String master = read(masterLog), worker = read(workerLog);
        // Each assertion uses the whole log as its failure message.
        assertTrue(master, master.contains("Simulation done at 0.01 s"));
        // the cells are on the worker: their dynamics print there; the probe is on the master
        assertTrue(worker, worker.contains("Stable\tTime="));
        // (?s) lets . cross newlines, so the count line can be anywhere; [1-9] requires a nonzero
        // first digit.
        assertTrue(master, master.matches("(?s).*nbconns = [1-9].*"));
        assertTrue(worker, worker.matches("(?s).*nbconns = [1-9].*"));
        // The server prints its final marker only after the kernels end.
        waitFor(serverLog, "Finished all!");
    }

    @Test(timeout = 60000)
    public void wrongServerNamePrintsTheKernelsError() throws Exception {
        // No registry or server runs here; the .invalid domain is reserved and never resolves, so
        // the kernel fails at host lookup.
        File log = start("kernel", java("galnonor.util.loaders.nmllauncher.XML_Reader",
                                        "rmi", "nosuchhost.invalid", "u1", "2", "1",
                                        new File("examples/TwoPopulations.xml").getAbsolutePath()));
        waitFor(log, "RmiKernel exception: Unknown host: nosuchhost.invalid");
    }

    /**
     * The jar or class directory the class was loaded from, as a filesystem path.
     */
    private static String path(Class<?> c) throws Exception {
        return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }

    private String[] java(String... args) {
        List<String> l = new ArrayList<String>(Arrays.asList(bin + "java", "-Djava.security.policy=" + policy,
                "-Djava.rmi.server.hostname=127.0.0.1", "-cp", cp));
        l.addAll(Arrays.asList(args));
        return l.toArray(new String[0]);
    }

    /**
     * Starts the command in the temp folder, records the process and returns its log file.
     */
    private File start(String name, String... cmd) throws Exception {
        File log = new File(dir.getRoot(), name + ".log");
        started.add(new ProcessBuilder(cmd).directory(dir.getRoot()).redirectErrorStream(true)
                    .redirectOutput(log).start());
        return log;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    private static void waitFor(File log, String text) throws Exception {
        // Up to 600 rereads of the whole file, 100 ms apart (about 60 s); on timeout the assertion
        // fails with the log as its message.
        for (int i = 0; i < 600 && !read(log).contains(text); i++)
            Thread.sleep(100);
        assertTrue(read(log), read(log).contains(text));
    }
}
