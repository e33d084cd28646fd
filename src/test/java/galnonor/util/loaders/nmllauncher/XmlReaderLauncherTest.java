/*
 * Drives XML_Reader on the example file and on inline model files, with the seq and thr kernels.
 * The tests check population sizes and cell voltages against a closed-form value. They also check
 * that a spike crosses a projection, that names resolve through subnetworks, and that repeated
 * launches each read the file set at that call. Every test that builds a kernel destroys it
 * through r.ba in finally. Small query classes read a voltage, wrap a cell to record spikes, or
 * return an entity id.
 */
package galnonor.util.loaders.nmllauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

import galnonor.iface.Connection;
import galnonor.iface.ConnectionQuery;
import galnonor.iface.Entity;
import galnonor.iface.EntityQuery;
import galnonor.iface.ScriptReader;
import galnonor.mivivia.GalnonorEntityImpl;
import galnonor.mivivia.MiviviaSimulator;

import mivivia.model.MeasurementTool.MeasurementCollection;
import mivivia.sim.run.ConnectionRequest;
import mivivia.sim.run.DestMethod;
import mivivia.sim.run.DrawQuery;
import mivivia.sim.run.Query;
import mivivia.sim.run.RunnableCell;
import mivivia.sim.state.ElementState;
import mivivia.sim.state.PopulationState;
import mivivia.util.module.BasicChannelCell;

/**
 * Runs model files through XML_Reader and GalnonorMiviViaLauncher on the seq and thr kernels.
 */
public class XmlReaderLauncherTest {

    static final String EXAMPLE = "examples/TwoPopulations.xml";

    /** one step of the example's cells: I dt / (C pi d^2), in volts */
    static double step(double current) {
        // For 1 nA: 1e-9 × 1e-4 / (0.01 × π × 2.5e-9) ≈ 1.273e-3, about 1.27 mV per step.
        return current * 1.0e-4 / (0.01 * Math.PI * 5.0e-5 * 5.0e-5);
    }

    /** absolute voltage of a BasicChannelCell (it keeps v shifted by +0.065) */
    static class Voltage implements Query {
        public Object query(ElementState s) {
            // Subtracting 0.065 undoes the stored shift, so the result is in absolute volts.
            return new Double(((BasicChannelCell) s).getVoltage(0.0) - 0.065);
        }
    }

    static double voltage(XML_Reader r, String pop, int index) {
        PopulationState ps = r.lookupPopulation(pop);
        return ((Double) r.queryElement(ps.getElementID(index), new Voltage())).doubleValue();
    }

    /** 20 steps of +1 nA, then one of -0.1 nA, from -65 mV */
    static void assertClampedVoltage(double v) {
        // -65 mV + 20 × 1.273 mV - 0.127 mV ≈ -39.66 mV; the tolerance is 1.5 steps, about 1.9 mV.
        double expected = -0.065 + 20 * step(1.0e-9) - step(1.0e-10);
        assertEquals(expected, v, 1.5 * step(1.0e-9));
        // The cell must also sit clearly above -50 mV.
        assertTrue(v > -0.05);
    }

    @Test
    public void seqRunsExampleModelAsMainDoes() {
        XML_Reader r = new XML_Reader();
        // Same sequence as main: initKernel, then bootstrap with the same arguments.
        String[] args = { "seq", EXAMPLE };
        try {
            r.initKernel(args);
            r.bootstrap(args);
            assertEquals(3, r.lookupPopulation("Net.pop1").getNumElements());
            // queryPopulation returns one result per cell, so its size is the population's cell
            // count.
            assertEquals(4, r.queryPopulation("Net.pop2", new Voltage()).size());
            for (int i = 0; i < 3; i++)
                assertClampedVoltage(voltage(r, "Net.pop1", i));
            List v2 = r.queryPopulation("Net.pop2", new Voltage());
            // The fourth pop2 cell must still be at exactly -65 mV, within 1e-12.
            assertEquals(-0.065, ((Double) v2.get(3)).doubleValue(), 1e-12);
            // DrawQuery returns a panel whose first component is a label showing the voltage.
            JPanel p = (JPanel) r.queryElement(r.lookupPopulation("Net.pop1").getElementID(0), new DrawQuery());
            assertTrue(((JLabel) p.getComponent(0)).getText().startsWith("Voltage = "));
        } finally {
            r.ba.destroyKernel();
        }
    }

    /** records the spikes a cell receives, and otherwise leaves the cell to itself */
    static class SpikeSpy implements RunnableCell {
        /**
         * Static, so spikes from every wrapper land in one list; it must be cleared before each
         * run.
         */
        static Vector times = new Vector();
        RunnableCell rc;
        SpikeSpy(RunnableCell rc) { this.rc = rc; }
        /**
         * Records the time, then forwards, so the cell behaves exactly as without the wrapper.
         */
        public void handleSpike(double t, int input) { times.add(new Double(t)); rc.handleSpike(t, input); }
        public void advance(double t) { rc.advance(t); }
        public Object getModel() { return rc.getModel(); }
        public ElementState getState() { return rc.getState(); }
        public void handle(Object o, double t, int input) { rc.handle(o, t, input); }
        public void reset() { rc.reset(); }
        public void setInputConnectionParameters(int cid, DestMethod dm, ConnectionRequest cr) { rc.setInputConnectionParameters(cid, dm, cr); }
        public void setMeasured(MeasurementCollection m) { rc.setMeasured(m); }
        public void setMeasured(int id, MeasurementCollection m) { rc.setMeasured(id, m); }
    }

    static class InstallSpy extends EntityQuery {
        public Object query(Entity e) {
            GalnonorEntityImpl g = (GalnonorEntityImpl) e;
            // Replaces the entity's cell with a wrapper around it; the query's result is unused.
            g.setRunnableCell(new SpikeSpy(g.getRunnableCell()));
            return null;
        }
    }

    @Test
    public void thrRunsExampleModelAndTheSpikeCrossesTheProjection() {
        XML_Reader r = new XML_Reader();
        try {
            // Built in steps so the spy can be installed after buildModel and before runSim.
            r.setParameters(new String[] { "thr", "2", EXAMPLE });
            r.buildModel(null, null);
            ScriptReader sr = (ScriptReader) r.getReader();
            SpikeSpy.times.clear();
            // Only cell 1 of pop2 is observed.
            sr.queryEntity(r.lookupPopulation("Net.pop2").getElementID(1), new InstallSpy());
            r.runSim(0.01);
            for (int i = 0; i < 3; i++)
                assertClampedVoltage(voltage(r, "Net.pop1", i));
            // one spike from each cell of pop1, sent when the current turned negative at 2 ms,
            // arriving 1 ms later
            assertEquals(3, SpikeSpy.times.size());
            // First arrival is 3 ms, within 0.15 ms, which is 1.5 steps of 0.1 ms.
            assertEquals(0.003, ((Double) SpikeSpy.times.get(0)).doubleValue(), 1.5e-4);

            ((MiviviaSimulator) r.sim).destroy("Net.pop2");
            // Destroying pop2 removes it from lookup while pop1 stays.
            assertNull(r.lookupPopulation("Net.pop2"));
            assertNotNull(r.lookupPopulation("Net.pop1"));
            r.reset();
            // The reset model must still run a further 1 ms.
            r.runSim(0.001);
        } finally {
            r.ba.destroyKernel();
        }
    }

    static class DestID implements ConnectionQuery {
        public Object query(Entity e, Connection c) {
            // Returns the id of the entity the query is run on; the projection test checks that
            // every id returned is a member of b.
            return new Integer(e.getID());
        }
    }

    static File write(String xml) throws Exception {
        File f = File.createTempFile("launcher", ".xml");
        // Deleted when the JVM exits, not after the test.
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write(xml);
        w.close();
        return f;
    }

    /**
     * One cell type, c, with dt 1e-4, referred to below as models.cells.neurons.c.
     */
    static final String CELL =
        "<model class=\"CellPkg\" name=\"cells\"><neurons><neuron class=\"ModuleNeuron\" name=\"c\">"
      + "<module name=\"mivivia.model.cell.ModuleNeuron.module\"><parameters class=\"BasicChannelCellFactory\" dt=\"1.0E-4\"/></module>"
      + "</neuron></neurons></model>";

    @Test
    public void launcherSizesNamesAndResolvesProjectionsThroughSubNetworks() throws Exception {
        String net = "models.pkg.networks.";
        // Top holds a 2×3×1 grid a (6 cells) and a SubNetwork sub of Inner, whose b has 4 cells;
        // the projection's dest path goes through sub.
        File f = write("<mivivia class=\"MiviviaPkg\" name=\"t\"><models>" + CELL
            + "<model class=\"NetworkPkg\" name=\"pkg\" MainNetwork=\"" + net + "Top\"><networks>"
            + "<network name=\"Inner\"><elements><element class=\"RealPopulation\" name=\"b\" elementClass=\"models.cells.neurons.c\">"
            + "<structure class=\"Grid1DStructure\" name=\"structure\" size=\"4\"/></element></elements></network>"
            + "<network name=\"Top\"><elements>"
            + "<element class=\"RealPopulation\" name=\"a\" elementClass=\"models.cells.neurons.c\">"
            + "<structure class=\"Grid3DStructure\" name=\"structure\" xsize=\"2\" ysize=\"3\" zsize=\"1\"/></element>"
            + "<element class=\"SubNetwork\" name=\"sub\" elementClass=\"" + net + "Inner\"/></elements>"
            + "<projections><projection class=\"ModuleProjection\" name=\"p\" source=\"" + net + "Top.elements.a\" dest=\"" + net + "Top.elements.sub.b\">"
            + "<module name=\"mivivia.model.network.ModuleProjection.module\"><parameters class=\"BasicProjection\">"
            + "<sourceMethod class=\"BasicSourceMethod\"/><destMethod class=\"BasicDestMethod\" delay=\"0.001\"/>"
            + "</parameters></module></projection></projections></network>"
            + "</networks></model></models><modules/></mivivia>");
        XML_Reader r = new XML_Reader();
        try {
            r.setParameters(new String[] { "seq", f.getPath() });
            r.buildModel(null, null);
            // Populations are looked up by network-relative names, with no package prefix.
            assertEquals(6, r.lookupPopulation("Top.a").getNumElements());
            PopulationState b = r.lookupPopulation("Top.sub.b");
            assertEquals(4, b.getNumElements());
            ScriptReader sr = (ScriptReader) r.getReader();
            int a0 = r.lookupPopulation("Top.a").getElementID(0);
            // Asks for cell a0's output connections; each comes back as the id DestID returns.
            Vector dests = sr.queryOutputConnections(a0, (short) 1, new DestID());
            // Cell a0 must reach all 4 cells of b, and nothing outside b.
            assertEquals(4, dests.size());
            for (int i = 0; i < dests.size(); i++)
                assertTrue(b.isMember(((Integer) dests.get(i)).intValue()));
        } finally {
            r.ba.destroyKernel();
        }
    }

    @Test(timeout = 60000)
    public void eachLaunchRunsTheModelFileThenSet() throws Exception {
        // Read with the platform's default charset.
        String example = new String(java.nio.file.Files.readAllBytes(new File(EXAMPLE).toPath()));
        // Renames pop1 to big and resizes the size="3" structure to 5, so each launch's file can
        // be told apart in the log.
        File other = write(example.replace("pop1", "big").replace("size=\"3\"", "size=\"5\""));
        XML_Reader r = new XML_Reader();
        java.io.PrintStream stdout = System.out;
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // stdout is captured to count the markers each launch prints.
        System.setOut(new java.io.PrintStream(out, true));
        try {
            // Each launch reads the file set before it: the example once, then the other file
            // twice.
            r.kernelParams.miviviaFile = new File(EXAMPLE).toURI().toURL();
            r.launch();
            r.kernelParams.miviviaFile = other.toURI().toURL();
            r.launch();
            r.launch();
        } finally {
            System.setOut(stdout);
        }
        String log = out.toString();
        // The -1 limit keeps trailing empty parts, so parts minus one is the occurrence count even
        // when the marker ends the log.
        assertEquals(1, log.split("Construct population Net.pop1 of 3 cells", -1).length - 1);
        assertEquals(2, log.split("Construct population Net.big of 5 cells", -1).length - 1);
        assertEquals(3, log.split("Simulation done at 0.01 s", -1).length - 1);
    }
}
