/*
 * Tests drive the Swing windows of the network editor, the display job and the array editor, and
 * check results in the model objects: network element counts, a saved XML file and an array cell.
 * Each GUI step runs inside a job passed to SelviMexGui.onEdt. Where a drop follows, waitPainted
 * calls sit between two jobs, not inside one. The @After step disposes all windows and removes a
 * SpecialEditors entry, so one test's editor registration does not carry into the next.
 */
package selvimex;

import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import mivivia.MiviviaPkg;
import mivivia.core.MiviviaArray;
import mivivia.model.network.Network;
import mivivia.model.network.NetworkPkg;
import mivivia.util.MiviviaSys;
import mivivia.util.Namespace;

/**
 * Network editor and displayer jobs (NetApp, DisplayApp) and the array editor.
 */
public class SelviMexNetAppTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void close() throws Exception {
        SelviMexGui.disposeAll();
        // NetApp.main's package editor would stand in for DisplayApp's inline package fields.
        SpecialEditors.editors.remove("mivivia.model.network.NetworkPkg");
    }

    @Test
    public void netAppAddsNetworkAndDropsPopulation() throws Exception {
        // A one-element array lets the anonymous job store the app, because an inner class can
        // only capture final locals.
        final NetApp[] app = new NetApp[1];
        SelviMexGui.onEdt(new SelviMexGui.Job() { public void run() {
            app[0] = new NetApp("test net app");
            SelviMexGui.button(app[0].stuff, "Add").doClick();
            assertEquals(1, app[0].netPkg.networks.size());
            assertTrue(app[0].stuff.panel instanceof NetEditPanel_SelviMex);
        }});
        final SubnetsEditor ed = app[0].stuff;
        // These waits run between the two onEdt jobs, before the drop that uses the editor panel
        // and its menu.
        SelviMexGui.waitPainted(ed.panel);
        SelviMexGui.waitPainted((MenuPanel) ed.menuPanel);
        SelviMexGui.onEdt(new SelviMexGui.Job() { public void run() {
            MenuPanel menu = (MenuPanel) ed.menuPanel;
            // Drops the menu's first node at (300, 150) on the edit panel, which should add
            // exactly one element to the only network.
            SelviMexGui.drop(menu, (NetEditPanel) ed.panel, (BasicClickablePoint) menu.net.nodes.elementAt(0), 300, 150);
            Network n = (Network) app[0].netPkg.networks.elementAt(0);
            assertEquals(1, n.elements.size());
        }});
    }

    /** File -> Open a model, Edit its network package: the package's editor shows, and a drop there is saved. */
    @Test
    public void netAppEditsPackageOfOpenedModel() throws Exception {
        final File saved = new File(tmp.getRoot(), "saved.xml");
        // The overridden fileChooser returns whatever this slot holds: first the example file for
        // Open, then the temporary file so that Save writes there.
        final File[] next = { new File("examples/TwoPopulations.xml") };
        final NetApp[] app = new NetApp[1];
        final SubnetsEditor[] ed = new SubnetsEditor[1];
        SelviMexGui.onEdt(new SelviMexGui.Job() { public void run() {
            NetApp.main(new String[0]);
            app[0] = new NetApp("test net app") {
                public File fileChooser(String ext, String hint) { return next[0]; }
            };
            app[0].actionPerformed(new ActionEvent(app[0], 0, "Open"));
            // In the "Edit TwoPopulations" window, only the set panel whose node is named "models"
            // gets pkg1 selected and its Edit button pressed.
            for (EditSetPanel sp : SelviMexGui.find(SelviMexGui.window("Edit TwoPopulations"), EditSetPanel.class))
                if ("models".equals(sp.getNode().getName())) {
                    SelviMexGui.find(sp, JList.class).get(0).setSelectedValue("pkg1", false);
                    SelviMexGui.button(sp, "Edit").doClick();
                }
            // The package editor is found as the SubnetsEditor whose ed field is the showing
            // window that contains it.
            for (Window w : Window.getWindows())
                for (SubnetsEditor se : SelviMexGui.find(w, SubnetsEditor.class))
                    if (se.ed == w && w.isShowing()) ed[0] = se;
            assertNotNull(ed[0]);
            assertEquals("Net", ((NetEditPanel) ed[0].panel).getNetwork().getName());
        }});
        SelviMexGui.waitPainted(ed[0].panel);
        SelviMexGui.waitPainted((MenuPanel) ed[0].menuPanel);
        SelviMexGui.onEdt(new SelviMexGui.Job() { public void run() {
            MenuPanel menu = (MenuPanel) ed[0].menuPanel;
            SelviMexGui.drop(menu, (NetEditPanel) ed[0].panel, (BasicClickablePoint) menu.net.nodes.elementAt(0), 300, 150);
            next[0] = saved;
            app[0].actionPerformed(new ActionEvent(app[0], 0, "Save"));
        }});
        // The saved file is reloaded from disk, and its second model is read as the NetworkPkg
        // that was edited.
        NetworkPkg back = (NetworkPkg) ((MiviviaPkg) MiviviaSys.loadXML(saved.getPath())).models.elementAt(1);
        // The first network must hold three elements after the single drop.
        assertEquals(3, ((Network) back.networks.elementAt(0)).elements.size());
    }

    @Test
    public void displayAppShowsNetwork() throws Exception {
        // Registers SubnetDisplayer as the special editor for Network, so Edit opens a display
        // window rather than the default editor.
        SpecialEditors.put("mivivia.model.network.Network", "selvimex.SubnetDisplayer");
        SelviMexGui.onEdt(new SelviMexGui.Job() { public void run() {
            DisplayApp app = new DisplayApp("test display app");
            app.pack();
            app.setVisible(true);
            SelviMexGui.find(app.getContentPane(), JList.class).get(0).setSelectedIndex(0);
            SelviMexGui.button(app.getContentPane(), "Edit").doClick();
            // The window title carries the path of the selected entry, so index 0 must be network1
            // of pkg1.
            Window w = SelviMexGui.window("Display subnetwork models.pkg1.networks.network1");
            assertNotNull(w);
            assertEquals(1, SelviMexGui.find(w, NetEditPanel.class).size());
        }});
    }

    @Test
    public void arrayEditorWritesCellIntoArray() throws Exception {
        SelviMexGui.onEdt(new SelviMexGui.Job() { public void run() {
            MiviviaArray a = new MiviviaArray();
            a.setDefaultValue(new Double(1.0));
            a.setNbColumn(1);
            a.setNbLines(1);
            EditArrayPanel p = new EditArrayPanel(new Namespace("array test"), new ObjectNode(a));
            JTable t = SelviMexGui.find(p, JTable.class).get(0);
            // Table column 1 is edited, while the check reads array column 0, so the table's
            // columns sit one to the right of the array's.
            t.editCellAt(0, 1);
            ((JTextField) t.getEditorComponent()).setText("2.5");
            // stopCellEditing commits the typed text to the table model. Without it the cell would
            // keep its default of 1.0 and the assertion would fail.
            t.getCellEditor().stopCellEditing();
            assertEquals(2.5, ((Double) a.getValue(0, 0)).doubleValue(), 0.0);
        }});
    }
}
