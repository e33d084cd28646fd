/*
 * Tests model files through MiviviaSys. A model built in code is saved, loaded and saved again;
 * the two files must match, and a loaded reference must resolve to the loaded object. Small inline
 * files, written to part.xml in the per-test folder, check the loader on short class names, array
 * text, values without units, named sub-objects, unit output and a file that is not XML. Two more
 * tests check the schema generator's printed output and that BasicModel.xml in the working
 * directory loads with its paths resolving.
 */
package mivivia;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import mivivia.core.DoubleArray;
import mivivia.core.Module;
import mivivia.core.Ref;
import mivivia.core.Unit;
import mivivia.model.cell.CellPkg;
import mivivia.model.cell.ModuleNeuron;
import mivivia.model.channel.ChannelPkg;
import mivivia.model.channel.HHChannel;
import mivivia.model.channel.TabulatedHHVGate;
import mivivia.model.network.Attachment;
import mivivia.model.network.Grid1DStructure;
import mivivia.model.network.Grid3DStructure;
import mivivia.model.network.ModuleProbe;
import mivivia.model.network.ModuleProjection;
import mivivia.model.network.Network;
import mivivia.model.network.NetworkPkg;
import mivivia.model.network.Projection;
import mivivia.model.network.RealPopulation;
import mivivia.model.network.SubNetwork;
import mivivia.util.MiviviaSys;
import mivivia.util.Namespace;
import mivivia.util.module.BasicChannelCellFactory;
import mivivia.util.module.BasicDestMethod;
import mivivia.util.module.BasicProjection;
import mivivia.util.module.BasicRunnableCellFactory;
import mivivia.util.module.BasicSourceMethod;
import mivivia.util.schema.MiviviaSchema;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Model files: save/load through MiviviaSys, the schema generator and BasicModel.xml. */
public class ModelFilesTest {

    /**
     * A new folder per test, so part.xml never carries over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Dotted path of Net1, the base for the projection, attachment and main-network references.
     */
    static final String NET1 = "models.pkg1.networks.Net1";

    /** A network package, a cell package, a channel package, an environment and a module. */
    static MiviviaPkg buildModel() {
        MiviviaSys.makeNamespace("modelfiles-build");
        MiviviaPkg m = new MiviviaPkg();
        m.setName("full");

        NetworkPkg np = new NetworkPkg("pkg1");
        Network net1 = new Network("Net1");
        Network net2 = new Network("Net2");
        RealPopulation popA = new RealPopulation("popA");
        // The target path ends in the CellModel package and the cellA neuron built below, so the
        // reference resolves within this same model.
        popA.elementClass.setTargetName("models.CellModel.neurons.cellA");
        popA.structure = new Grid1DStructure("structure", 10);
        RealPopulation popX = new RealPopulation("popX");
        popX.elementClass.setTargetName("models.CellModel.neurons.cellA");
        // A 2×3×4 grid named g3.
        popX.structure = new Grid3DStructure("g3", 2, 3, 4);
        net2.elements.add(popX);
        SubNetwork sub1 = new SubNetwork("sub1");
        sub1.elementClass.setTargetName("models.pkg1.networks.Net2");
        net1.elements.add(popA);
        net1.elements.add(sub1);
        // prj1 reaches into Net2's popX through sub1; the round-trip test later resolves its
        // source.
        net1.projections.add(new Projection("prj1", NET1 + ".elements.popA", NET1 + ".elements.sub1.popX"));
        ModuleProjection mp = new ModuleProjection("mprj");
        mp.source.setTargetName(NET1 + ".elements.popA");
        // Source and dest are both popA.
        mp.dest.setTargetName(NET1 + ".elements.popA");
        mp.module.parameters = new BasicProjection(new BasicSourceMethod(), new BasicDestMethod());
        net1.projections.add(mp);
        net1.probes.add(new ModuleProbe("probe1"));
        Attachment att = new Attachment("att1", NET1 + ".elements.popA");
        // The attachment's dest is the probe, by path.
        att.dest.setTargetName(NET1 + ".probes.probe1");
        net1.attachments.add(att);
        np.networks.add(net1);
        np.networks.add(net2);
        np.MainNetwork.setTargetName(NET1);
        m.models.add(np);

        CellPkg cp = new CellPkg("CellModel");
        ModuleNeuron cellA = new ModuleNeuron("cellA");
        BasicChannelCellFactory f = new BasicChannelCellFactory();
        // A non-default dt, so a lost value would show in the saved file.
        f.dt = 0.1;
        cellA.module.parameters = f;
        cp.neurons.add(cellA);
        m.models.add(cp);

        ChannelPkg chp = new ChannelPkg();
        chp.setName("chans");
        HHChannel na = new HHChannel("Na");
        na.Erev.setValue(50.0);
        // The unit is held as a reference by name.
        na.Erev.getUnitRef().setTargetName("mV");
        // the file escapes what XML reserves
        na.ivlaw = "ohmic & <linear>";
        TabulatedHHVGate gate = new TabulatedHHVGate("m");
        gate.power = 3;
        gate.voltagePoints.getUnitRef().setTargetName("mV");
        // Four points, written and read back as an array.
        gate.voltagePoints.setData(new double[] {-80.0, -40.0, 0.0, 40.0});
        na.gates.add(gate);
        chp.channels.add(na);
        m.models.add(chp);

        // The loader names an unnamed sub-object after its tag; name these so the file is stable.
        m.environment.setName("environment");
        m.environment.io.setName("io");
        m.environment.schedule.setName("schedule");
        m.environment.schedule.runtime = 2.5;
        m.environment.schedule.command = "run";
        Module mod = new Module("mod1");
        mod.location = "mod1.jar";
        mod.className = "mod.Factory";
        m.modules.add(mod);
        return m;
    }

    static String read(File f) throws Exception {
        // Read as UTF-8 text, so the round-trip comparison is exact.
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    static File write(File f, String s) throws Exception {
        // Replaces any earlier content.
        Files.write(f.toPath(), s.getBytes("UTF-8"));
        return f;
    }

    static MiviviaPkg loadText(File dir, String xml) throws Exception {
        // Always the same file name; the cast fails if the root object is not a MiviviaPkg.
        File f = write(new File(dir, "part.xml"), xml);
        return (MiviviaPkg) MiviviaSys.loadXML(f.getPath());
    }

    @Test
    public void fullModelSavesAndLoadsToTheSameFile() throws Exception {
        File f1 = new File(tmp.getRoot(), "first.xml");
        File f2 = new File(tmp.getRoot(), "second.xml");
        // first.xml is written from the built model and second.xml from its reload; any field the
        // loader drops or alters shows as a difference.
        MiviviaSys.toFile(buildModel(), f1.getPath());
        Object loaded = MiviviaSys.loadXML(f1.getPath());
        assertTrue(loaded instanceof MiviviaPkg);
        MiviviaSys.toFile(loaded, f2.getPath());
        assertEquals(read(f1), read(f2));
        // the projection's source path leads to the loaded population
        Network net1 = (Network) ((NetworkPkg) ((MiviviaPkg) loaded).models.elementAt(0)).networks.elementAt(0);
        Projection prj = (Projection) net1.projections.elementAt(0);
        // The namespace is looked up by the same path the file was loaded from.
        assertSame(net1.elements.elementAt(0), MiviviaSys.getNamespace(f1.getPath()).deRef(prj.source));
    }

    @Test
    public void schemaMainPrintsItsThreeParts() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(out, true));
            // Run with no arguments.
            MiviviaSchema.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String s = out.toString();
        assertTrue(s.contains("<class name=\"Grid4DStructure\" base=\"Grid3DStructure\">"));
        assertTrue(s.contains("Generating schema for neuromlschema"));
        assertTrue(s.contains("<class name=\"MiviviaField\" base=\"mivivia.core.NamedObject\">"));
        assertTrue(s.contains("public class Grid4DStructure extends Grid3DStructure {"));
    }

    @Test
    public void basicModelLoadsWithTheEditorsPaths() {
        // Depends on the tests running from the project root, where BasicModel.xml lives.
        String path = System.getProperty("user.dir") + "/BasicModel.xml";
        assertTrue(MiviviaSys.loadXML(path) instanceof MiviviaPkg);
        Namespace ns = MiviviaSys.getNamespace(path);
        // A Ref is a type name plus a dotted path, resolved in the file's namespace.
        NetworkPkg np = (NetworkPkg) ns.deRef(new Ref("NetworkPkg", "models.pkg1"));
        assertTrue(ns.deRef(np.MainNetwork) instanceof Network);
        ModuleNeuron n = (ModuleNeuron) ns.deRef(new Ref("AbstractNeuron", "models.CellModel.neurons.Neuron1"));
        assertTrue(n.module.parameters instanceof BasicRunnableCellFactory);
    }

    @Test
    public void shortClassNamesFindMiviviaClassesFirst() throws Exception {
        // The channel and the module have no class attribute; the loader must pick Channel and
        // Module for them.
        MiviviaPkg m = loadText(tmp.getRoot(), "<mivivia class=\"MiviviaPkg\"><models>"
                + "<model class=\"ChannelPkg\" name=\"c\"><channels><channel name=\"k\"/></channels></model>"
                + "</models><modules><module name=\"m\" location=\"none.jar\"/></modules></mivivia>");
        assertEquals(mivivia.model.channel.Channel.class,
                ((ChannelPkg) m.models.elementAt(0)).channels.elementAt(0).getClass());
        assertTrue(m.modules.elementAt(0) instanceof Module);
    }

    @Test
    public void arrayValuesReadAcrossTabsAndLines() throws Exception {
        // Values are separated by newlines, tabs and runs of spaces, with a trailing tab and a
        // trailing newline.
        MiviviaPkg m = loadText(tmp.getRoot(), "<mivivia class=\"MiviviaPkg\"><models>"
                + "<model class=\"ChannelPkg\" name=\"c\"><channels><channel class=\"HHChannel\" name=\"k\"><gates>"
                + "<gate class=\"TabulatedHHVGate\" name=\"n\"><voltagePoints length=\"3\" unit=\"mV\">"
                + "\n -80.0\t-40.0\n   0.5\t\n</voltagePoints></gate></gates></channel></channels></model>"
                + "</models><modules/></mivivia>");
        HHChannel k = (HHChannel) ((ChannelPkg) m.models.elementAt(0)).channels.elementAt(0);
        DoubleArray a = ((TabulatedHHVGate) k.gates.elementAt(0)).voltagePoints;
        // Delta 0: each value must parse exactly.
        assertArrayEquals(new double[] {-80.0, -40.0, 0.5}, a.getData(), 0.0);
        assertEquals("mV", a.getUnitRef().getTargetName());
    }

    @Test
    public void dValueWithoutUnitKeepsAllItsDigits() throws Exception {
        // Erev and Gmax are plain attributes with no unit.
        MiviviaPkg m = loadText(tmp.getRoot(), "<mivivia class=\"MiviviaPkg\"><models>"
                + "<model class=\"ChannelPkg\" name=\"c\"><channels>"
                + "<channel class=\"HHChannel\" name=\"k\" Erev=\"50\" Gmax=\"12.5\"/>"
                + "</channels></model></models><modules/></mivivia>");
        HHChannel k = (HHChannel) ((ChannelPkg) m.models.elementAt(0)).channels.elementAt(0);
        assertEquals(50.0, k.Erev.getValue(), 0.0);
        assertEquals(12.5, k.Gmax.getValue(), 0.0);
        assertEquals("", k.Erev.getUnitRef().getTargetName());
    }

    @Test
    public void subObjectWithItsOwnNameReplacesTheDefault() throws Exception {
        // The structure's own name, g3, must win over the name the loader would give it.
        MiviviaPkg m = loadText(tmp.getRoot(), "<mivivia class=\"MiviviaPkg\"><models>"
                + "<model class=\"NetworkPkg\" name=\"pkg1\"><networks><network name=\"Net1\"><elements>"
                + "<element class=\"RealPopulation\" name=\"p\">"
                + "<structure class=\"Grid3DStructure\" name=\"g3\" xsize=\"2\" ysize=\"3\" zsize=\"4\"/>"
                + "</element></elements></network></networks></model></models><modules/></mivivia>");
        Network n = (Network) ((NetworkPkg) m.models.elementAt(0)).networks.elementAt(0);
        Grid3DStructure g = (Grid3DStructure) ((RealPopulation) n.elements.elementAt(0)).structure;
        assertEquals("g3", g.getName());
        // zsize confirms the attributes of the named sub-object were read.
        assertEquals(4, g.zsize);
    }

    @Test
    public void nameableThatIsNoNamedObjectIsWritten() {
        // A standard unit serialized on its own must still carry its name attribute.
        assertTrue(MiviviaSys.toString(Unit.getStandardUnit("mV")).contains(" name=\"mV\""));
    }

    @Test
    public void fileThatIsNotXmlLoadsAsNull() throws Exception {
        File f = write(new File(tmp.getRoot(), "bad.xml"), "this is not xml <<");
        // loadXML must return null for a file that is not XML, rather than throw.
        assertNull(MiviviaSys.loadXML(f.getPath()));
    }
}
