/*
 * Tests of the network designer's "Cleaning Wizzard" button. open writes a small model into a
 * temporary folder and builds a NetworkDesigner on the event thread, with user.dir pointing at
 * that folder while it is built. It then takes the network from the first NetEditPanel. The tests
 * click the button and check node centres and link control points through the editorInfo of each
 * element. close disposes every window and removes the files the reshaper may leave in the real
 * working directory.
 */
package WeldeTix;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import mivivia.core.Connector;
import mivivia.model.network.Network;
import selvimex.ControlPoint;
import selvimex.Link;
import selvimex.NetEditPanel;
import selvimex.NetworkDesigner;
import selvimex.Node;

/**
 * Cleaning Wizzard of the network designer: the layout comes from jarinspector.jar (run in the
 * working directory) through Netdesc.prj.
 */
public class WeldeTixReshaperTest {

    /**
     * Gives each test a fresh folder, which is removed after the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Both are set by open and read by the helpers below, so open must run before any of them.
     */
    NetworkDesigner nd;
    Network net;

    /** Opens the designer on a model whose network net1 holds the given elements. */
    void open(String network) throws Exception {
        final File dir = tmp.newFolder("designer");
        FileWriter w = new FileWriter(new File(dir, "BasicModel.xml"));
        // The model has one cell package holding Neuron1, and a network package pkg1 whose
        // MainNetwork is net1; the caller's XML is spliced into net1 unchanged.
        w.write("<mivivia class=\"MiviviaPkg\" name=\"BasicModel\"><models>"
            + "<model class=\"CellPkg\" name=\"CellModel\"><neurons><neuron name=\"Neuron1\"/></neurons></model>"
            + "<model class=\"NetworkPkg\" name=\"pkg1\" MainNetwork=\"models.pkg1.networks.net1\"><networks>"
            + "<network name=\"net1\">" + network + "</network></networks></model></models><modules/></mivivia>");
        w.close();
        // The designer is a Swing window, so it is built on the event thread; invokeAndWait
        // returns only after construction has finished.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            String cwd = System.getProperty("user.dir");
            System.setProperty("user.dir", dir.getPath());
            // The finally block restores the old user.dir even if construction throws, so later
            // tests and file paths are not left pointing at the temporary folder.
            try { nd = new NetworkDesigner("reshaper test"); } finally { System.setProperty("user.dir", cwd); }
        }});
        // Takes the first NetEditPanel in depth-first order.
        net = (Network) find(nd, NetEditPanel.class).getNetwork();
    }

    static String pop(String name) {
        // A RealPopulation whose elementClass points at Neuron1 of CellModel.
        return "<element class=\"RealPopulation\" name=\"" + name + "\" elementClass=\"models.CellModel.neurons.Neuron1\"/>";
    }

    static String link(String kind, String name, String src, String dst) {
        // For example, link("projection", "ab", "a", "b") gives a Projection with source
        // models.pkg1.networks.net1.elements.a and dest models.pkg1.networks.net1.elements.b; any
        // other kind gives an Attachment whose dest lies under probes.
        return "<" + kind + " class=\"" + (kind.equals("projection") ? "Projection" : "Attachment") + "\" name=\"" + name
            + "\" source=\"models.pkg1.networks.net1.elements." + src + "\" dest=\"models.pkg1.networks.net1."
            + (kind.equals("projection") ? "elements." : "probes.") + dst + "\"/>";
    }

    @SuppressWarnings("unchecked")
    static <T> T find(Container root, Class<T> type) {
        // This is a depth-first search in getComponents order, and the first match wins; it
        // returns null when nothing matches.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) return (T) c;
            // On a hit, the subtree is searched twice: once to test and once to return.
            if (c instanceof Container && find((Container) c, type) != null) return find((Container) c, type);
        }
        return null;
    }

    void clean() throws Exception {
        // The button is looked up on the calling thread; only the click runs on the event thread,
        // and invokeAndWait returns once the click has been handled.
        final AbstractButton b = button(nd);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { b.doClick(); }});
    }

    static AbstractButton button(Container root) {
        for (Component c : root.getComponents()) {
            // The button is matched by its exact text, spelling included.
            if (c instanceof AbstractButton && "Cleaning Wizzard".equals(((AbstractButton) c).getText())) return (AbstractButton) c;
            if (c instanceof Container && button((Container) c) != null) return button((Container) c);
        }
        return null;
    }

    Node node(String name) {
        // Elements are searched before probes; the result is the editor's Node stored in
        // editorInfo, or null if no item has that name.
        for (Object o : net.elements.getElements())
            if (name.equals(((mivivia.core.NamedObject) o).getName())) return (Node) ((mivivia.core.NamedObject) o).editorInfo;
        for (Object o : net.probes.getElements())
            if (name.equals(((mivivia.core.NamedObject) o).getName())) return (Node) ((mivivia.core.NamedObject) o).editorInfo;
        return null;
    }

    ControlPoint[] path(int projection) {
        // Takes the projection at this index in net.projections order and returns the control
        // points of its Link.
        return ((Link) ((Connector) net.projections.elementAt(projection)).editorInfo).getControls();
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            // Also disposes windows that the designer or the wizard opened.
            for (Window w : Window.getWindows()) w.dispose();
        }});
        // Netdesc.prj, Temp and Netdesc.jar sit in the real working directory, not the temporary
        // folder, so they must be removed here or the next test would read them.
        new File("Netdesc.prj").delete();
        // left behind only when the reshaper stopped half way
        File[] temp = new File("Temp").listFiles();
        // File.delete removes only empty directories, so Temp's files go first.
        if (temp != null) for (File f : temp) f.delete();
        new File("Temp").delete();
        new File("Netdesc.jar").delete();
    }

    @Test
    public void cleaningWizzardLaysOutTheNetwork() throws Exception {
        // The layout comes from jarinspector.jar, so the test fails early with a clear message if
        // it is absent.
        assertTrue("jarinspector.jar must be built into the working directory", new File("jarinspector.jar").exists());
        // listed c, a, b: the designer's first drawing puts c on top, the chain a -> b -> c runs upwards
        open("<elements>" + pop("c") + pop("a") + pop("b") + "</elements><projections>"
            + link("projection", "ab", "a", "b") + link("projection", "bc", "b", "c") + link("projection", "ca", "c", "a")
            + "</projections><probes><probe class=\"Probe\" name=\"p\"/></probes><attachments>"
            + link("attachment", "bp", "b", "p") + "</attachments>");
        // These positions come from the designer's first drawing, before any clean.
        Node a = node("a"), b = node("b"), c = node("c"), p = node("p");
        // A smaller cy is higher on screen: c is on top, then a, then b.
        assertTrue(c.cy < a.cy && a.cy < b.cy);
        clean();
        // the layout follows the associations: a above b above c, the probe below b
        assertTrue(a.cy < b.cy && b.cy < c.cy && b.cy < p.cy);
        // the link a -> b leaves a's side facing b
        assertEquals(a.cx, path(0)[0].cx, 1);
        // The first control point of a -> b lies at a's centre x and at a's lower edge, cy + ysize
        // / 2, within one unit.
        assertEquals(a.cy + a.ysize / 2, path(0)[0].cy, 1);
        // After a complete run, neither Temp nor Netdesc.jar is left behind.
        assertFalse(new File("Temp").exists() || new File("Netdesc.jar").exists());
        // a second click lays out again
        double ax = a.cx, ay = a.cy;
        // Moving a far off shows that the second click computes the layout again rather than
        // keeping the current positions.
        a.cx = 900;
        clean();
        assertEquals(ax, a.cx, 0.001);
        assertEquals(ay, a.cy, 0.001);
    }

    @Test
    public void readerTakesTheLayoutFileAsWritten() throws Exception {
        // names that are no Java identifiers: javac fails, no tool output, the file below is read
        open("<elements>" + pop("in-a") + pop("out-b") + "</elements><projections>"
            + link("projection", "one", "in-a", "out-b") + link("projection", "two", "in-a", "out-b") + "</projections>");
        // Both edges carry the same uid, made of the two node uids joined by "+", so only their
        // order in the file tells them apart.
        String edge = "<edge uml.uid=\"Temp.in-a+Temp.out-b\"><data><CompositeLayout><EdgeLayout>";
        // Written to the working directory before the click, so the reader takes these values as
        // the layout.
        FileWriter w = new FileWriter("Netdesc.prj");
        w.write("<P><Diagrams><graphml><graph>"
            + "<node uml.uid=\"Temp.in-a\"><data><NodeLayout><Location>\n<X>10</X>\n<Y>20</Y>\n</Location>"
            + "<Size>\n<W>30</W>\n<H>40</H>\n</Size></NodeLayout></data></node>"
            + "<node uml.uid=\"Temp.out-b\"><data><NodeLayout><Location>\n<X>100</X>\n<Y>200</Y>\n</Location>"
            + "<Size>\n<W>40</W>\n<H>20</H>\n</Size></NodeLayout></data></node>"
            // edges of one pair go to the projections from the last one back
            + edge + "<SourcePort><Location><X>5</X><Y>6</Y></Location></SourcePort>"
            + "<Path><Location><X>60.7</X><Y>120</Y></Location></Path>"
            + "<TargetPort><Location><X>7</X><Y>8</Y></Location></TargetPort></EdgeLayout></CompositeLayout></data></edge>"
            + edge + "<SourcePort><Location><X>1</X><Y>2</Y></Location></SourcePort>"
            + "<TargetPort><Location><X>3</X><Y>4</Y></Location></TargetPort></EdgeLayout></CompositeLayout></data></edge>"
            + "</graph></graphml></Diagrams></P>");
        w.close();
        clean();
        Node a = node("in-a"), b = node("out-b");
        // Location is the top-left corner: cx = 10 + 30 / 2 = 25 and cy = 20 + 40 / 2 = 40; for
        // out-b, cx = 100 + 40 / 2 = 120 and cy = 200 + 20 / 2 = 210.
        assertEquals(25, a.cx, 0.001);
        assertEquals(40, a.cy, 0.001);
        assertEquals(30, a.xsize, 0.001);
        assertEquals(120, b.cx, 0.001);
        assertEquals(210, b.cy, 0.001);
        assertEquals(20, b.ysize, 0.001);
        // source port and target port are offsets from the node centres, path points absolute
        ControlPoint[] one = path(0), two = path(1);
        // The second edge in the file belongs to "one": source 25 + 1 = 26, 40 + 2 = 42, and
        // target 120 + 3 = 123, 210 + 4 = 214.
        assertEquals(26, one[0].cx, 0.001);
        assertEquals(42, one[0].cy, 0.001);
        assertEquals(123, one[one.length - 1].cx, 0.001);
        assertEquals(214, one[one.length - 1].cy, 0.001);
        // The first edge belongs to "two": source port, the one path point and target port; its
        // path X 60.7 is expected as 60, and its ends are 25 + 5 = 30 and 120 + 7, 210 + 8.
        assertEquals(3, two.length);
        assertEquals(30, two[0].cx, 0.001);
        assertEquals(60, two[1].cx, 0.001);
        assertEquals(120, two[1].cy, 0.001);
        assertEquals(127, two[2].cx, 0.001);
        assertEquals(218, two[2].cy, 0.001);
    }
}
