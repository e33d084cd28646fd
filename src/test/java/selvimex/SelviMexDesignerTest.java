/*
 * Builds a small network on the designer canvas by feeding synthetic mouse events through
 * SelviMexGui, then checks the model objects behind it, the saved file and the reopened layout.
 * openDesigner writes a minimal model into a temporary folder and constructs the NetworkDesigner
 * while user.dir points there. The designer's fileChooser is overridden so Save and Open both use
 * one fixed file. grabEditor caches the editor, canvas and palette taken from nd.stuff, and it is
 * called again after Open. GUI steps run inside onEdt, while waits for painting run on the test
 * thread.
 */
package selvimex;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JColorChooser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import mivivia.MiviviaPkg;
import mivivia.model.network.Attachment;
import mivivia.model.network.Network;
import mivivia.model.network.NetworkPkg;
import mivivia.model.network.Population;
import mivivia.model.network.Projection;

/**
 * Network Designer job: palette drops, links between populations and probes,
 * side editor, File -> Save and File -> Open of the layout; and the link rules.
 */
public class SelviMexDesignerTest {

    /**
     * Each test gets a fresh folder, so saved.xml and BasicModel.xml never carry over between
     * tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * nd is set in openDesigner; ed, canvas and menu are set only by grabEditor and go stale if
     * nd.stuff changes.
     */
    NetworkDesigner nd;
    File saved;
    SubnetsEditor_StandAlone ed;
    NetEditPanel canvas;
    MenuPanel menu;

    /**
     * A model with one neuron type and one network package whose MainNetwork names net1. The
     * element paths asserted below all start with models.pkg1.networks.net1, and
     * SelviMexModelEditorTest reuses this string as its model file.
     */
    static final String MODEL =
        "<mivivia class=\"MiviviaPkg\" name=\"BasicModel\">\n"
      + " <models>\n"
      + "  <model class=\"CellPkg\" name=\"CellModel\"><neurons><neuron name=\"Neuron1\"/></neurons></model>\n"
      + "  <model class=\"NetworkPkg\" name=\"pkg1\" MainNetwork=\"models.pkg1.networks.net1\">\n"
      + "   <networks><network name=\"net1\"/></networks>\n"
      + "  </model>\n"
      + " </models>\n"
      + " <modules/>\n"
      + "</mivivia>\n";

    @Before
    public void openDesigner() throws Exception {
        final File dir = tmp.newFolder("designer");
        FileWriter w = new FileWriter(new File(dir, "BasicModel.xml"));
        w.write(MODEL);
        w.close();
        saved = new File(dir, "saved.xml");
        // The colour editor mapping is registered before the designer is built, so the side editor
        // opened later can already use it.
        SpecialEditors.put("selvimex.RGBColour", "selvimex.ColourEditor");
        SelviMexGui.onEdt(new SelviMexGui.Job() { public void run() {
            // The designer is constructed while user.dir names the folder holding BasicModel.xml;
            // finally restores the old value even if construction throws, so later tests see the
            // real working directory.
            String cwd = System.getProperty("user.dir");
            System.setProperty("user.dir", dir.getPath());
            try {
                nd = new NetworkDesigner("test designer") {
                    // Returning saved for every request lets Save write and Open read the same
                    // file without a dialog.
                    public File fileChooser(String ext, String hint) { return saved; }
                };
            } finally {
                System.setProperty("user.dir", cwd);
            }
            grabEditor();
        }});
        // These waits run on the test thread because painting happens on the event thread; waiting
        // inside onEdt would block the paint they wait for.
        SelviMexGui.waitPainted(canvas);
        SelviMexGui.waitPainted(menu);
    }

    void grabEditor() {
        ed = (SubnetsEditor_StandAlone) nd.stuff;
        canvas = (NetEditPanel) ed.panel;
        menu = (MenuPanel) ed.menuPanel;
    }

    @After
    public void close() throws Exception {
        // Closing every window keeps title lookups in the next test from matching windows left by
        // this one.
        SelviMexGui.disposeAll();
    }

    /**
     * The assertions below show that palette node 0 gives a population and node 1 a probe, and
     * that palette link 0 gives a projection and link 1 an attachment.
     */
    BasicClickablePoint item(int i) { return (BasicClickablePoint) menu.net.nodes.elementAt(i); }
    BasicClickablePoint linkItem(int i) { return (BasicClickablePoint) menu.net.links.elementAt(i); }

    @Test
    public void designerBuildsSavesAndReopensNetwork() throws Exception {
        // An array is used because the anonymous Job can only capture final locals; it keeps the
        // created objects for the checks after the job.
        final Object[] made = new Object[5];
        SelviMexGui.onEdt(new SelviMexGui.Job() { public void run() throws Exception {
            assertTrue(canvas instanceof NetEditPanel_SelviMex);
            // The network built here is a to b by projection and b to probe p by attachment;
            // control 0 is a link's source end and control 2 its destination, as the target names
            // checked at 324 and 325 show.
            Node a = (Node) SelviMexGui.drop(menu, canvas, item(0), 200, 100);
            Node b = (Node) SelviMexGui.drop(menu, canvas, item(0), 500, 100);
            Node p = (Node) SelviMexGui.drop(menu, canvas, item(1), 350, 300);
            Link pr = (Link) SelviMexGui.drop(menu, canvas, linkItem(0), 350, 200);
            SelviMexGui.connect(canvas, pr.getControls()[0], a);
            SelviMexGui.connect(canvas, pr.getControls()[2], b);
            Link at = (Link) SelviMexGui.drop(menu, canvas, linkItem(1), 350, 420);
            SelviMexGui.connect(canvas, at.getControls()[0], b);
            SelviMexGui.connect(canvas, at.getControls()[2], p);
            // move a (grabbed off its centre, where the link end sits) and open its side editor
            SelviMexGui.drag(canvas, 225, 115, 225, 175);
            // The drag grabs a 25,15 off its centre (200,100) and moves 60 down, so cy goes from
            // 100 to 160, and the projection end attached to a follows it.
            assertEquals(160.0, a.cy, 0.001);
            assertEquals(160.0, pr.getControls()[0].cy, 0.001);
            // A two-click press at the same offset from the moved centre opens the side editor for
            // a.
            SelviMexGui.press(canvas, a.cx + 25, a.cy + 15, 2);
            SelviMexGui.release(canvas, a.cx + 25, a.cy + 15);
            assertNotNull(ed.SidePanel);
            // The first string panel edits the name, and the rename reaches the node at once, with
            // no OK step.
            SelviMexGui.find(ed.SidePanel, EditStringPanel.class).get(0).getTextField().setText("Input");
            assertEquals("Input", a.getName());
            // The chooser changes only a's colour; b keeps its own colour object, which the next
            // assertion checks.
            SelviMexGui.button(ed.SidePanel, "Special Edit colour").doClick();
            Window cw = SelviMexGui.window("Change colour");
            SelviMexGui.find(cw, JColorChooser.class).get(0).setColor(Color.red);
            assertEquals(Color.red, a.colour.getColor());
            assertFalse(Color.red.equals(b.colour.getColor()));
            made[0] = a; made[1] = b; made[2] = p; made[3] = pr; made[4] = at;

            Projection proj = (Projection) pr.getData();
            // The source reference already carries the new name Input, so the rename reached the
            // projection's data.
            assertEquals("models.pkg1.networks.net1.elements.Input", proj.source.getTargetName());
            assertEquals("models.pkg1.networks.net1.elements." + b.getName(), proj.dest.getTargetName());
            Attachment att = (Attachment) at.getData();
            assertEquals("models.pkg1.networks.net1.probes." + p.getName(), att.dest.getTargetName());

            // Save and Open both go through the overridden fileChooser, so this reloads exactly
            // the file just written.
            nd.actionPerformed(new ActionEvent(nd, ActionEvent.ACTION_PERFORMED, "Save"));
            nd.actionPerformed(new ActionEvent(nd, ActionEvent.ACTION_PERFORMED, "Open"));
            grabEditor();
        }});
        assertTrue(saved.length() > 0);
        // Index 1 is the NetworkPkg, because MODEL lists the CellPkg first.
        Network net = (Network) ((NetworkPkg) ((MiviviaPkg) nd.topObject).models.elementAt(1)).networks.elementAt(0);
        // Three nodes were dropped: two populations (a and b) and one probe.
        assertEquals(3, net.elements.size() + net.probes.size());
        Population in = null;
        for (Object o : net.elements.getElements())
            if ("Input".equals(((Population) o).getName())) in = (Population) o;
        // The reloaded population's editorInfo holds its layout node, so position and colour are
        // read from there.
        PopulationNode pn = (PopulationNode) in.editorInfo;
        // 200 and 160 are a's position after the drag, so the move survived the round trip.
        assertEquals(200.0, pn.cx, 0.001);
        assertEquals(160.0, pn.cy, 0.001);
        assertEquals(Color.red, pn.colour.getColor());
        Projection proj = (Projection) net.projections.elementAt(0);
        assertEquals("models.pkg1.networks.net1.elements.Input", proj.source.getTargetName());
        ControlPoint[] ctl = ((Link) proj.editorInfo).getControls();
        // The destination end's x is compared with its value before saving, read from the link
        // object kept in made.
        assertEquals(((Link) made[3]).getControls()[2].cx, ctl[2].cx, 0.001);
        assertEquals(1, net.attachments.size());
        // the reopened canvas shows the saved nodes and links
        assertEquals(3, canvas.net.nodes.size());
        // Two links: the projection and the attachment.
        assertEquals(2, canvas.net.links.size());
    }

    @Test
    public void linkEndsOnlyJoinAllowedNodes() throws Exception {
        SelviMexGui.onEdt(new SelviMexGui.Job() { public void run() throws Exception {
            Node pop = (Node) SelviMexGui.drop(menu, canvas, item(0), 200, 100);
            Node probe = (Node) SelviMexGui.drop(menu, canvas, item(1), 500, 100);
            Link pr = (Link) SelviMexGui.drop(menu, canvas, linkItem(0), 350, 250);
            Link at = (Link) SelviMexGui.drop(menu, canvas, linkItem(1), 350, 400);
            // a projection may not end on a probe
            SelviMexGui.connect(canvas, pr.getControls()[2], probe);
            // A null target means the canvas refused the connection and left the end free.
            assertNull(pr.getControls()[2].getTarget());
            // an attachment goes from a population to a probe, not the other way round
            SelviMexGui.connect(canvas, at.getControls()[0], probe);
            assertNull(at.getControls()[0].getTarget());
            SelviMexGui.connect(canvas, at.getControls()[2], pop);
            assertNull(at.getControls()[2].getTarget());
            SelviMexGui.connect(canvas, at.getControls()[2], probe);
            // Only this last connection, an attachment end onto a probe, is accepted.
            assertSame(probe, at.getControls()[2].getTarget());
        }});
    }
}
