/*
 * A GraphPanel that draws a net of nodes and links and lets the user drag its clickable points
 * with the mouse. addNode and addLink put each item both in net, which render draws, and in cp,
 * which mousePressed searches, so an item added to only one of them would be drawn but not
 * clickable, or clickable but not drawn. A press picks the point under the cursor and marks it
 * state 2. Dragging moves it, and a dragged ControlPoint tracks the node it overlaps as
 * highlightedPoint. Release sets state 1 and attaches the control point to that node as its target
 * and listener.
 */
package selvimex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

/**
 * A GraphPanel showing a Net of Nodes and Links. The clickable points
 * (nodes, links and their control points) are kept in cp for hit testing.
 */
public class NetPanel extends GraphPanel {

    /**
     * The same nodes and links live in both net and cp, so code that adds items outside addNode
     * and addLink must keep the two in step.
     */
    public Net net = new Net();
    public ClickablePoints cp = new ClickablePoints();

    /**
     * clickedPoint is the point picked by the last press; highlightedPoint is the node the dragged
     * control point overlaps now, or null.
     */
    protected ClickablePoint clickedPoint = null;
    protected ClickablePoint highlightedPoint = null;

    /**
     * dragging is set only by a press that hits a point and is cleared on release; hasMoved is set
     * by every drag step handled.
     */
    protected boolean dragging = false;
    protected boolean navigating = false;
    protected boolean hasMoved = false;
    protected int dragY;
    protected double realDragY;

    public NetPanel() {
        super();
    }

    public void addNode(Node n) {
        net.addNode(n);
        cp.add(n);
    }

    public void addLink(Link l) {
        net.addLink(l);
        cp.add(l);
    }

    /**
     * Links are drawn first, so the nodes lie over their ends.
     */
    public void render(int w, int h, Graphics2D g2) {
        for (int i = 0; i < net.links.size(); i++)
            ((Link) net.links.elementAt(i)).draw(g2);
        for (int i = 0; i < net.nodes.size(); i++) {
            Node n = (Node) net.nodes.elementAt(i);
            n.draw(g2);
            // A highlighted node gets a red outline of width 3 over its bounds. The stroke is put
            // back to width 1 afterwards so later drawing is not thickened.
            if (n.isHighlighted()) {
                g2.setColor(Color.red);
                g2.setStroke(new BasicStroke(3));
                g2.draw(new Rectangle2D.Double(n.getX0(), n.getY0(), n.getWidth(), n.getHeight()));
                g2.setStroke(new BasicStroke(1));
            }
        }
    }

    /**
     * Moves the clicked point. A control point dragged over a node highlights
     * that node, which is then the target when the point is released.
     */
    public void mouseDragged(MouseEvent e) {
        // Drags that did not start with a press on a point are ignored.
        if (!dragging || clickedPoint == null)
            return;
        hasMoved = true;
        clickedPoint.mouseDragged(realX(e.getX()), realY(e.getY()));
        // The class is compared exactly, so only a plain ControlPoint, not a subclass, looks for a
        // node to attach to.
        if (clickedPoint.getClass() == ControlPoint.class) {
            ControlPoint ctrl = (ControlPoint) clickedPoint;
            ClickablePoint over = cp.intersectNode(ctrl.getX0(), ctrl.getY0(), ctrl.getWidth(), ctrl.getHeight());
            // The highlight changes only when the overlapped node changes, and the old one is
            // cleared before the new one is set, so at most one node is highlighted at a time.
            if (over != highlightedPoint) {
                if (highlightedPoint != null)
                    highlightedPoint.clearHighlighted();
                highlightedPoint = over;
                if (over != null)
                    over.setHighlighted();
            }
        }
        rerender();
        repaint();
    }

    public void mouseMoved(MouseEvent e) {
        // While a point is held, a motion reported as a move is handled like a drag, so the point
        // still follows the cursor.
        if (dragging)
            mouseDragged(e);
    }

    public void mousePressed(MouseEvent e) {
        // Screen coordinates are converted with realX and realY first, so the query uses the same
        // space the points are stored in.
        clickedPoint = cp.queryClick(realX(e.getX()), realY(e.getY()));
        if (clickedPoint != null) {
            clickedPoint.setState(2);
            dragging = true;
            rerender();
            repaint();
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (dragging) {
            dragging = false;
            clickedPoint.setState(1);
            // highlightedPoint is set only in the ControlPoint branch of mouseDragged, so here
            // clickedPoint is a ControlPoint.
            if (highlightedPoint != null) {
                ControlPoint ctrl = (ControlPoint) clickedPoint;
                Node target = (Node) highlightedPoint;
                // The old target loses the control point as a listener before the new one gains
                // it, so the point listens to only its current target.
                if (ctrl.getTarget() != null)
                    ((Node) ctrl.getTarget()).removeListener(ctrl);
                ctrl.setTarget(target);
                target.addListener(ctrl);
                target.clearHighlighted();
                highlightedPoint = null;
            }
            rerender();
            repaint();
        }
    }
}
