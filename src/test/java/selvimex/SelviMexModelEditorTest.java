/*
 * Exercises the model editors BasicApp and MyApp by calling actionPerformed with menu commands on
 * the event thread. fileChooser is overridden to return whatever file the one-element array next
 * holds, so each command reads or writes a temporary file the test picked, with no dialog. Edits
 * are made through the editor's own panels and dialogs. After the job ends, the saved file is
 * reloaded with MiviviaSys.loadXML on the test thread to check that the values were written.
 */
package selvimex;

import static org.junit.Assert.*;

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

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.JTree;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import mivivia.MiviviaPkg;
import mivivia.core.Module;
import mivivia.model.channel.DBChannel;
import mivivia.model.network.Network;
import mivivia.model.network.NetworkPkg;
import mivivia.model.network.Projection;
import mivivia.util.MiviviaSys;

/**
 * Model editor job (BasicApp, MyApp): File -> Open, edit a field and OK,
 * Browse Objects, Modules, About, File -> Save and reload; MyApp's own menu.
 */
public class SelviMexModelEditorTest {

    /**
     * A fresh folder per test holds the model, module jar and saved files.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void close() throws Exception {
        // Disposing every window keeps later title lookups from finding dialogs this test left
        // open.
        SelviMexGui.disposeAll();
    }

    /** A module jar whose one bean is selvimex.RGBColour. */
    File moduleJar() throws Exception {
        File jar = tmp.newFile("colourmodule.jar");
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        mf.getMainAttributes().putValue("ModuleClass", "selvimex.RGBColour");
        Attributes bean = new Attributes();
        bean.putValue("Java-Bean", "True");
        mf.getEntries().put("selvimex/RGBColour.class", bean);
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), mf);
        out.putNextEntry(new JarEntry("selvimex/RGBColour.class"));
        InputStream in = RGBColour.class.getResourceAsStream("RGBColour.class");
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        out.close();
        return jar;
    }

    @Test
    public void basicAppOpensEditsAndSavesModel() throws Exception {
        final File model = tmp.newFile("model.xml");
        java.io.FileWriter w = new java.io.FileWriter(model);
        w.write(SelviMexDesignerTest.MODEL);
        w.close();
        final File edited = new File(tmp.getRoot(), "edited.xml");
        final File jar = moduleJar();
        // Each command reads next[0] when it runs, so changing it between commands sends Open,
        // Modules and Save to different files.
        final File[] next = { model };
        SelviMexGui.onEdt(new SelviMexGui.Job() { public void run() throws Exception {
            BasicApp app = new BasicApp("test editor") {
                public File fileChooser(String ext, String hint) { return next[0]; }
            };
            app.pack();
            app.setVisible(true);
            // Open loads the model and shows an edit dialog titled after the model's name,
            // BasicModel.
            app.actionPerformed(new ActionEvent(app, 0, "Open"));
            Window dlg = SelviMexGui.window("Edit BasicModel");
            assertNotNull(dlg);
            for (EditStringPanel sp : SelviMexGui.find(dlg, EditStringPanel.class))
                if ("author".equals(sp.getNode().getName())) sp.getTextField().setText("Someone");
            SelviMexGui.button(dlg, "OK").doClick();
            // OK must close the dialog; the edit is checked only after the save.
            assertFalse(dlg.isShowing());

            app.actionPerformed(new ActionEvent(app, 0, "Browse Objects"));
            assertNotNull(SelviMexGui.window("Browse objects"));
            app.actionPerformed(new ActionEvent(app, 0, "About"));
            assertNotNull(SelviMexGui.window("About"));

            // Modules takes the jar from fileChooser; it lands at index 0 because MODEL's modules
            // element is empty.
            next[0] = jar;
            app.actionPerformed(new ActionEvent(app, 0, "Modules"));
            Module m = (Module) ((MiviviaPkg) app.topObject).modules.elementAt(0);
            assertEquals("selvimex.RGBColour", m.className);
            // The module must also be registered in the name space's references under Module, not
            // only added to the list.
            assertTrue(((java.util.Hashtable) app.ns.getReferences().get("Module")).containsValue(m));

            next[0] = edited;
            app.actionPerformed(new ActionEvent(app, 0, "Save"));
        }});
        // Loaded after onEdt has returned, so Save has finished writing.
        MiviviaPkg back = (MiviviaPkg) MiviviaSys.loadXML(edited.getPath());
        assertEquals("Someone", back.author);
    }

    /**
     * Model order matters: DBChannel at index 0, CellPkg at 1, NetworkPkg at 2. Projection p runs
     * from a to b, and Erest is written in mV.
     */
    static final String FIELDS_MODEL =
        "<mivivia class=\"MiviviaPkg\" name=\"Fields\"><models>\n"
      + " <model class=\"DBChannel\" name=\"chans\" Erest=\"-65.0mV\"/>\n"
      + " <model class=\"CellPkg\" name=\"CellModel\"><neurons><neuron name=\"Neuron1\"/></neurons></model>\n"
      + " <model class=\"NetworkPkg\" name=\"pkg1\"><networks><network name=\"net1\"><elements>\n"
      + "  <element class=\"RealPopulation\" name=\"a\" elementClass=\"models.CellModel.neurons.Neuron1\"/>\n"
      + "  <element class=\"RealPopulation\" name=\"b\" elementClass=\"models.CellModel.neurons.Neuron1\"/>\n"
      + " </elements><projections><projection class=\"Projection\" name=\"p\"\n"
      + "  source=\"models.pkg1.networks.net1.elements.a\" dest=\"models.pkg1.networks.net1.elements.b\"/>\n"
      + " </projections></network></networks></model>\n"
      + "</models><modules/></mivivia>\n";

    static Projection projection(MiviviaPkg pkg) {
        // Index 2 is the NetworkPkg in FIELDS_MODEL's order.
        NetworkPkg np = (NetworkPkg) pkg.models.elementAt(2);
        return (Projection) ((Network) np.networks.elementAt(0)).projections.elementAt(0);
    }

    /**
     * Public with boxed fields that start at 0, which the slider panels must handle.
     */
    public static class Counts { public Integer n = 0; public Short s = 0; }

    /** An int or short field that starts at 0 is set with its slider. */
    @Test
    public void sliderSetsAFieldThatStartsAtZero() throws Exception {
        final Counts c = new Counts();
        SelviMexGui.onEdt(new SelviMexGui.Job() { public void run() {
            // Panels are built on fields of c and never shown, and setting the slider writes
            // straight into the field.
            SelviMexGui.find(new EditIntegerPanel(new ObjectNode(c, "n")), JSlider.class).get(0).setValue(50);
            SelviMexGui.find(new EditShortPanel(new ObjectNode(c, "s")), JSlider.class).get(0).setValue(50);
        }});
        // Slider value 50 is expected to store 5 in both the Integer and the Short field.
        assertEquals(Integer.valueOf(5), c.n);
        assertEquals(Short.valueOf((short) 5), c.s);
    }

    /** A unit picked for a unit value and a projection end picked in its tree survive save and reload. */
    @Test
    public void unitChoiceAndProjectionEndAreSaved() throws Exception {
        final File model = tmp.newFile("fields.xml");
        java.io.FileWriter w = new java.io.FileWriter(model);
        w.write(FIELDS_MODEL);
        w.close();
        final File edited = new File(tmp.getRoot(), "fields-edited.xml");
        final File[] next = { model };
        SelviMexGui.onEdt(new SelviMexGui.Job() { public void run() throws Exception {
            BasicApp app = new BasicApp("test editor") {
                public File fileChooser(String ext, String hint) { return next[0]; }
            };
            app.actionPerformed(new ActionEvent(app, 0, "Open"));
            Window dlg = SelviMexGui.window("Edit Fields");
            EditSetPanel models = null;
            for (EditSetPanel sp : SelviMexGui.find(dlg, EditSetPanel.class))
                if ("models".equals(sp.getNode().getName())) models = sp;
            // Selecting chans in the models list and pressing Edit opens a dialog titled Edit
            // chans.
            SelviMexGui.find(models, JList.class).get(0).setSelectedValue("chans", false);
            SelviMexGui.button(models, "Edit").doClick();
            Window chans = SelviMexGui.window("Edit chans");
            // The first unit value panel in that dialog is Erest; its combo starts at mV because
            // the file wrote -65.0mV.
            JComboBox units = SelviMexGui.find(SelviMexGui.find(chans, EditDValuePanel.class).get(0), JComboBox.class).get(0);
            assertEquals("mV", units.getSelectedItem());
            units.setSelectedItem("Volt");
            SelviMexGui.button(chans, "OK").doClick();

            // The panel is built directly on the loaded projection, with no window. Its first tree
            // reference panel is the source field, which is the field the last assertion checks.
            EditObjectPanel prj = new EditObjectPanel(app.ns, projection((MiviviaPkg) app.topObject), "Projection", true);
            JTree source = SelviMexGui.find(SelviMexGui.find(prj, EditTreeRefPanel.class).get(0), JTree.class).get(0);
            // Row 0 is skipped; the row ending in .b is selected, which moves the source from a to
            // b.
            for (int r = 1; r < source.getRowCount(); r++)
                if (source.getPathForRow(r).getLastPathComponent().toString().endsWith(".b")) source.setSelectionRow(r);
            // OK on the model's top dialog comes after both edits, before Save writes the model.
            SelviMexGui.button(dlg, "OK").doClick();
            next[0] = edited;
            app.actionPerformed(new ActionEvent(app, 0, "Save"));
        }});
        MiviviaPkg back = (MiviviaPkg) MiviviaSys.loadXML(edited.getPath());
        // The unit is saved as a reference whose target name is Volt.
        assertEquals("Volt", ((DBChannel) back.models.elementAt(0)).Erest.getUnitRef().getTargetName());
        assertEquals("models.pkg1.networks.net1.elements.b", projection(back).source.getTargetName());
    }

    @Test
    public void myAppMenuItemsReachTheirHandler() throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        final PrintStream old = System.out;
        // Output is captured so the test can check which command messages were printed; finally
        // restores System.out even if the job fails.
        System.setOut(new PrintStream(buf, true));
        try {
            SelviMexGui.onEdt(new SelviMexGui.Job() { public void run() {
                MyApp app = new MyApp("test my app");
                // Menu 2 is MyApp's own menu, and clicking every item sends each command to its
                // handler.
                JMenu my = app.menuBar.getMenu(2);
                for (int i = 0; i < my.getItemCount(); i++) my.getItem(i).doClick();
            }});
        } finally {
            System.setOut(old);
        }
        String out = buf.toString();
        assertTrue(out, out.contains("Do This") && out.contains("Do That"));
        // None of the items may fall through to the unknown-command message.
        assertFalse(out, out.contains("Unknown command"));
    }
}
