package selvimex;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import galnonor.util.loaders.nmllauncher.XML_Reader;
import mivivia.util.ModuleLoader;

/**
 * The Simulator Launcher, driven through RunApp.actionPerformed and its own dialogs
 * under a display: the simulator jar built by the pom and the example model.
 */
public class RunAppLauncherTest {

    static final File SIMJAR = new File("target/mivivia-1.0-simulator.jar");
    static final File MODEL = new File("examples/TwoPopulations.xml");

    @Rule
    public Timeout timeout = Timeout.seconds(120);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    RunApp app;
    PrintStream stdout = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();

    @Before
    public void open() throws Exception {
        // Captured before the window exists, since the launcher reports on System.out.
        System.setOut(new PrintStream(out, true));
        // The window is built and shown on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            app = new RunApp("Simulator Launcher");
            app.pack();
            app.setVisible(true);
        });
    }

    @After
    public void close() throws Exception {
        System.setOut(stdout);
        // Echoes the captured output so a failing run can be read.
        System.out.print(out);
        SwingUtilities.invokeAndWait(() -> {
            // Disposes every window, dialogs included, so the next test starts with none left
            // over.
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    /** Menu command on the event thread; waits for it unless it opens a modal chooser. */
    void menu(String cmd, boolean wait) throws Exception {
        Runnable r = () -> app.actionPerformed(new ActionEvent(app, ActionEvent.ACTION_PERFORMED, cmd));
        // A command that opens a modal chooser blocks the event thread until a file is chosen.
        // invokeAndWait would then hang the test thread that has to do the choosing, so such
        // commands use invokeLater.
        if (wait)
            SwingUtilities.invokeAndWait(r);
        else
            SwingUtilities.invokeLater(r);
    }

    /** Chooses f in the file chooser the program has opened, then waits for the command to end. */
    void choose(File f) throws Exception {
        JFileChooser fc = null;
        // Polls up to 200 × 50 ms = 10 s for the chooser to show.
        for (int i = 0; i < 200 && fc == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                if (w.isShowing() && fc == null)
                    fc = find(w, JFileChooser.class, null);
        }
        assertNotNull("file chooser shown", fc);
        final JFileChooser c = fc;
        SwingUtilities.invokeAndWait(() -> {
            c.setSelectedFile(f.getAbsoluteFile());
            c.approveSelection();
        });
        // This empty task runs after the events already queued, so the command that opened the
        // chooser has finished when choose returns.
        SwingUtilities.invokeAndWait(() -> { });
    }

    static <T> T find(Component c, Class<T> type, String text) {
        // The cast to AbstractButton happens only when text is given, so text must be passed only
        // for button types.
        if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
            return type.cast(c);
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents()) {
                T t = find(k, type, text);
                if (t != null)
                    return t;
            }
        return null;
    }

    /** Set Parameters; returns the parameter dialog it shows. */
    Window parameters() throws Exception {
        // Waited on, which returns only if the dialog does not block the event thread.
        menu("Set Parameters", true);
        Window dialog = null;
        // The last showing window other than the launcher is taken as the dialog.
        for (Window w : Window.getWindows())
            if (w.isShowing() && w != app)
                dialog = w;
        assertNotNull("parameter dialog", dialog);
        return dialog;
    }

    String status() {
        StringBuilder b = new StringBuilder();
        for (Component c : app.statusPanel.getComponents())
            b.append(((JLabel) c).getText()).append('\n');
        return b.toString();
    }

    /**
     * Run refuses before a simulator is chosen and while its model file is unset (also after
     * Cancel); the model file typed in Set Parameters and confirmed turns the status green and Run
     * simulates it.
     */
    @Test
    public void chooseSetParametersAndRun() throws Exception {
        menu("Run", true);
        assertTrue(out.toString().contains("Please choose a simulator before running a simulation."));

        menu("Choose Simulator", false);
        choose(SIMJAR);
        assertTrue(app.launcher instanceof XML_Reader);
        // The status is HTML, and a chosen simulator shows its jar URL in green.
        assertTrue(status().contains("<font color=green> " + SIMJAR.getAbsoluteFile().toURI().toURL()));
        menu("Run", true);
        assertTrue(out.toString().contains("Error : Some parameters of the simulator are not set."));

        // Cancel leaves the model file at its placeholder: red, and Run still refuses.
        Window d = parameters();
        // Cancel must leave kernelParams null, which shows red.
        SwingUtilities.invokeAndWait(() -> find(d, AbstractButton.class, "Cancel").doClick());
        assertTrue(status(), status().contains("kernelParams :</font> <font color=red> null"));
        out.reset();
        menu("Run", true);
        assertTrue(out.toString().contains("Error : Some parameters of the simulator are not set."));

        Window d2 = parameters();
        SwingUtilities.invokeAndWait(() -> {
            // The path is typed into the field, and OK makes it the model file.
            find(d2, EditURLPanel.class, null).getTextField().setText(MODEL.getAbsolutePath());
            find(d2, AbstractButton.class, "OK").doClick();
        });
        String s = status();
        assertTrue(s, s.contains("kernelParams :</font> <font color=green> file:" + MODEL.getAbsolutePath()));
        assertFalse(s, s.contains("color=red"));

        out.reset();
        menu("Run", true);
        String o = out.toString();
        assertTrue(o, o.contains("Launching the simulation."));
        assertTrue(o, o.trim().endsWith("=== GALNONOR MiviVia Reader : done. Bye! ==="));

        // A simulator chosen again starts with its parameters unset, so Run refuses it.
        menu("Choose Simulator", false);
        choose(SIMJAR);
        out.reset();
        menu("Run", true);
        assertTrue(out.toString().contains("Error : Some parameters of the simulator are not set."));
    }

    /** A jar whose only bean is not a Simulator gives no simulator, and RunApp shows "none". */
    @Test
    public void jarWithoutSimulatorBeanShowsNone() throws Exception {
        // A real class marked as a Java bean but not a Simulator, so the jar loads yet yields no
        // simulator.
        String entry = "galnonor/util/loaders/nmllauncher/SeqKernelParams.class";
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        Attributes bean = new Attributes();
        bean.putValue("Java-Bean", "True");
        mf.getEntries().put(entry, bean);
        File jar = tmp.newFile("params.jar");
        JarOutputStream jo = new JarOutputStream(new FileOutputStream(jar), mf);
        jo.putNextEntry(new JarEntry(entry));
        // Read from the test classpath; the stream is null if the class is not there.
        InputStream in = getClass().getClassLoader().getResourceAsStream(entry);
        // InputStream.readAllBytes needs Java 9 or later.
        jo.write(in.readAllBytes());
        in.close();
        jo.close();

        // The loader itself gives null for this jar, before the launcher is involved.
        assertNull(ModuleLoader.getSimulator(jar.toURI().toString(), ""));
        menu("Choose Simulator", false);
        choose(jar);
        assertNull(app.launcher);
        // With no simulator, the status shows "none" in red.
        assertTrue(status().contains("<font color=red> none"));
        assertTrue(out.toString().contains("Module is not a XMLReader"));
    }
}
