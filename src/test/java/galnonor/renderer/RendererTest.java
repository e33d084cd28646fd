package galnonor.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.media.j3d.Geometry;
import javax.media.j3d.LineArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.swing.JButton;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix3d;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import galnonor.iface.Time;
import galnonor.implementation.DestMethodImpl;
import galnonor.implementation.GeneralProjectionImpl;
import galnonor.implementation.Grid3DPopulation;
import galnonor.implementation.SourceMethodImpl;
import galnonor.kernel.SimSystem;
import galnonor.mivivia.GalnonorEntityClassImpl;
import galnonor.mivivia.MiviviaSimulator;
import galnonor.util.BasicApp;

import mivivia.sim.run.RunnableCell;
import mivivia.sim.run.SpikeSender;
import mivivia.sim.state.PopulationState;
import mivivia.util.module.BasicRunnableCell;
import mivivia.util.module.BasicRunnableCellFactory;

/**
 * The 3D view on a seq kernel: NetvisCtrl.run draws two populations (3 cells
 * projecting to 2) into the panel given to AnimWindow. Needs a display with GLX and the Debian
 * Java3D jars (see README). The spiking cell is a test stand-in; the rest is the program's code.
 */
public class RendererTest {

    @Rule
    public Timeout timeout = Timeout.seconds(120);

    /** Entity 2 (the middle cell of the source population 1-3) spikes once at 0.15 s. */
    static final int SPIKER = 2;

    public static class PulseCell extends BasicRunnableCell {
        boolean sent;

        public PulseCell(BasicRunnableCellFactory f, PopulationState p, int id, int index, SpikeSender s) {
            super(f, p, id, index, s);
        }

        public void advance(double t) {
            if (!sent && getID() == SPIKER && t >= 0.15) {
                sent = true;
                out.sendSpike(0.15, (short) 1);
            }
        }
    }

    public static class PulseFactory extends BasicRunnableCellFactory {
        public RunnableCell makeRunnableCell(PopulationState p, int id, int index, SpikeSender s) {
            return new PulseCell(this, p, id, index, s);
        }
    }

    Frame frame;
    BasicApp sr;
    AnimApp view;

    @Before
    public void setUp() {
        frame = new Frame("RendererTest");
        Panel panel = new Panel();
        frame.add(panel);
        frame.setSize(600, 500);
        frame.setVisible(true);
        AnimWindow.setPanel(panel);
        sr = new BasicApp();
        sr.initKernel(new String[] { "seq" });
        GalnonorEntityClassImpl ec = new GalnonorEntityClassImpl(new PulseFactory());
        sr.construct(new Grid3DPopulation("Net.pop1", 3, 1, 1, -4, 0, 0, 4, 4, 4, ec, null));
        sr.construct(new Grid3DPopulation("Net.pop2", 2, 1, 1, -2, 6, 0, 4, 4, 4, ec, null));
        sr.connect(new GeneralProjectionImpl("Net.pop1", "Net.pop2", new SourceMethodImpl((short) 1),
                new DestMethodImpl((short) 1, new Time(0.001))));
        sr.initSim();
        Vector shown = new Vector();
        shown.add("Net.pop1");
        shown.add("Net.pop2");
        new NetvisCtrl(shown, new Vector(), new Vector()).run(new MiviviaSimulator(sr));
        frame.validate();
        view = Netvis.app.getDiag();
    }

    @After
    public void tearDown() {
        if (view != null) {
            if (view.theCanvas.getAnimation())
                view.toggleAnim();
            view.u.cleanup();
        }
        frame.dispose();
        sr.destroyKernel();
    }

    /** Colour the cell of entity eid is drawn in (green at rest, red while flashed). */
    Color3f colour(int eid) {
        Color3f c = new Color3f();
        ((AnimApp.NodeData) view.entityData.get(Integer.valueOf(eid))).am.myColour.getColor(c);
        return c;
    }

    static final Color3f RED = new Color3f(1, 0, 0), GREEN = new Color3f(0, 1, 0);

    /** Pixel of the canvas where entity eid's cell is seen. */
    Point pixel(int eid) {
        AnimApp.NodeData nd = (AnimApp.NodeData) view.entityData.get(Integer.valueOf(eid));
        Transform3D mouse = new Transform3D();
        view.objTrans.getTransform(mouse);
        Point3d p = new Point3d(nd.x, nd.y, nd.z);
        mouse.transform(p);
        new Transform3D(new Matrix3d(0.2, 0, 0, 0, 0.2, 0, 0, 0, 0.2), new Vector3d(0, 0, -10), 1).transform(p);
        Transform3D vw = new Transform3D();
        view.theCanvas.getVworldToImagePlate(vw);
        vw.transform(p);
        Point3d eye = new Point3d();
        view.theCanvas.getCenterEyeInImagePlate(eye);
        double k = eye.z / (eye.z - p.z);
        Point3d onPlate = new Point3d(eye.x + (p.x - eye.x) * k, eye.y + (p.y - eye.y) * k, 0);
        Point2d px = new Point2d();
        view.theCanvas.getPixelLocationFromImagePlate(onPlate, px);
        return new Point((int) Math.round(px.x), (int) Math.round(px.y));
    }

    /** Spheres and connection lines registered in the view, as { cells, lines }. */
    int[] shapes() {
        int cells = 0, lines = 0;
        for (Object o : view.nodes.keySet().toArray()) {
            Geometry g = ((Shape3D) o).getGeometry();
            if (g instanceof LineArray)
                lines += ((LineArray) g).getVertexCount() / 2;
            else
                cells++;
        }
        return new int[] { cells, lines };
    }

    static void waitFor(String what, java.util.concurrent.Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 200 && !cond.call(); i++)
            Thread.sleep(20);
        assertTrue(what, cond.call());
    }

    @Test
    public void drawsCellsAndConnectionsFlashesSpikesAndFollowsTheMouse() throws Exception {
        // the netvis entity fills the view from the answers to its queries, after setUp returns;
        // each cell's shapes are registered just after its entity data: one sphere per shown cell,
        // one line per connection (3 sources x 2 targets)
        waitFor("cells shown", () -> view.entityData.size() == 5 && Arrays.equals(new int[] { 5, 6 }, shapes()));

        // the spike of entity 2 at 0.15 s reaches the view after the 0.1 s refresh delay and
        // flashes that cell only
        assertEquals(GREEN, colour(SPIKER));
        sr.runSim(new Time(0.5));
        waitFor("spiking cell flashed", () -> colour(SPIKER).equals(RED));
        assertEquals(GREEN, colour(1));
        waitFor("flash over", () -> colour(SPIKER).equals(GREEN));

        // pressing on source cell 1 highlights its targets 4 and 5; releasing clears them
        AnimApp.NodeData t4 = (AnimApp.NodeData) view.entityData.get(4), t5 = (AnimApp.NodeData) view.entityData.get(5);
        Robot robot = new Robot();
        robot.setAutoDelay(20);
        Point at = view.theCanvas.getLocationOnScreen(), cell = pixel(1);
        robot.mouseMove(at.x + cell.x, at.y + cell.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        waitFor("targets highlighted", () -> t4.highlight && t5.highlight);
        assertEquals(RED, colour(4));
        assertEquals(false, ((AnimApp.NodeData) view.entityData.get(2)).highlight);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        waitFor("targets cleared", () -> !t4.highlight && !t5.highlight);

        // left drag rotates, right drag translates, middle drag zooms the scene
        for (int b : new int[] { InputEvent.BUTTON1_DOWN_MASK, InputEvent.BUTTON3_DOWN_MASK, InputEvent.BUTTON2_DOWN_MASK }) {
            Transform3D before = new Transform3D();
            view.objTrans.getTransform(before);
            robot.mouseMove(at.x + 50, at.y + 50);
            robot.mousePress(b);
            for (int i = 1; i <= 10; i++)
                robot.mouseMove(at.x + 50 + 10 * i, at.y + 50 + 10 * i);
            robot.mouseRelease(b);
            waitFor("mouse button mask " + b + " moved the scene", () -> {
                Transform3D now = new Transform3D();
                view.objTrans.getTransform(now);
                return !now.equals(before);
            });
        }
    }

    JButton button(String text) {
        for (Component c : view.getComponents())
            if (c instanceof Buttons)
                for (Component b : ((Buttons) c).getComponents())
                    if (((JButton) b).getText().equals(text))
                        return (JButton) b;
        throw new AssertionError(text);
    }

    @Test
    public void buttonsRunTheSimulationAndToggleTheAnimation() throws Exception {
        long before = SimSystem.getSysEntity().getLocalTime().t;
        button("Run Simulation").doClick();
        assertTrue(SimSystem.getSysEntity().getLocalTime().t > before);

        button("Animation Demo").doClick();
        assertTrue(view.theCanvas.getAnimation());
        AnimThread demo = view.athread;
        assertTrue(demo.isAlive());
        button("Animation Demo").doClick();
        assertFalse(view.theCanvas.getAnimation());
        demo.join(5000);
        assertFalse(demo.isAlive());
    }
}
