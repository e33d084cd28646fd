package mivivia;

import static org.junit.Assert.*;

import org.junit.Test;

import mivivia.model.network.Network;
import mivivia.model.network.NetworkPkg;
import mivivia.model.network.Projection;
import mivivia.model.network.RealPopulation;
import mivivia.util.MiviviaSys;

public class MiviviaModelTest {

    static final String NET = "models.pkg1.networks.Net1";

    static MiviviaPkg buildModel() {
        MiviviaSys.makeNamespace("mcore-model");
        MiviviaPkg top = new MiviviaPkg();
        top.setName("Model");
        NetworkPkg pkg = new NetworkPkg("pkg1");
        Network net = new Network("Net1");
        net.elements.addElement(new RealPopulation("popA"));
        net.elements.addElement(new RealPopulation("popB"));
        net.projections.addElement(new Projection("prj1", NET + ".elements.popA", NET + ".elements.popB"));
        pkg.networks.addElement(net);
        top.models.addElement(pkg);
        return top;
    }

    static void checkModel(Object o) {
        assertTrue("model did not load", o instanceof MiviviaPkg);
        NetworkPkg pkg = (NetworkPkg) ((MiviviaPkg) o).models.elementAt(0);
        assertEquals("pkg1", pkg.getName());
        Network net = (Network) pkg.networks.elementAt(0);
        assertEquals("Net1", net.getName());
        assertEquals(2, net.elements.size());
        assertTrue(net.elements.elementAt(0) instanceof RealPopulation);
        assertEquals("popA", ((RealPopulation) net.elements.elementAt(0)).getName());
        assertEquals("popB", ((RealPopulation) net.elements.elementAt(1)).getName());
        Projection p = (Projection) net.projections.elementAt(0);
        assertEquals("prj1", p.getName());
        assertEquals(NET + ".elements.popA", p.source.getTargetName());
        assertEquals(NET + ".elements.popB", p.dest.getTargetName());
    }

    /** The file round trip (toFile, loadXML) is ModelFilesTest's. */
    @Test
    public void modelRoundTripsThroughString() throws Exception {
        String xml = MiviviaSys.toString(buildModel());
        assertTrue(xml, xml.contains("RealPopulation"));
        checkModel(MiviviaSys.fromString(xml));
    }
}
