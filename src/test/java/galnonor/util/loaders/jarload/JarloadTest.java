package galnonor.util.loaders.jarload;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Jarload runs the example model through the simulator jar the pom builds;
 * ScriptBean ends the bean's kernel after the run.
 */
public class JarloadTest {

    /**
     * Bounds a run of the simulator jar that never returns.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(120);

    PrintStream stdout = System.out;

    @After
    public void restoreOut() {
        System.setOut(stdout);
    }

    @Test
    public void runsModelThroughSimulatorJar() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        Jarload.main(new String[] { "target/mivivia-1.0-simulator.jar", "seq", "examples/TwoPopulations.xml" });
        // Restored before echoing, so the captured output also reaches the console. restoreOut
        // still restores it if main throws.
        System.setOut(stdout);
        String o = out.toString();
        System.out.print(o);
        // The whole output is the failure message, so a run that ends early shows what it printed.
        assertTrue(o, o.trim().endsWith("=== GALNONOR MiviVia Reader : done. Bye! ==="));
    }
}
