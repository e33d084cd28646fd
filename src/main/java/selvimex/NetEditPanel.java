/*
 * Shows a Network as a graph editor of nodes and links, and turns mouse actions into edits of that
 * network. The constructor restores the saved pan and zoom, sets which elements each projection
 * and attachment may reference, and calls addToDisplay. addToDisplay builds nodes for elements and
 * probes first, then links for projections and attachments, finding each link's end nodes by name
 * in populationTable. Mouse handlers select, drag, pan and zoom, and store pan and zoom in the
 * network's NetworkTransform so they survive reloading. elementChanged keeps the drawing in step
 * with model edits.
 */
package selvimex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.border.MatteBorder;

import mivivia.core.Connector;
import mivivia.core.Ref;
import mivivia.core.Set;
import mivivia.core.TreeRef;
import mivivia.model.network.Attachment;
import mivivia.model.network.Element;
import mivivia.model.network.ElementRef;
import mivivia.model.network.Network;
import mivivia.model.network.Population;
import mivivia.model.network.Probe;
import mivivia.model.network.Projection;
import mivivia.model.network.RealPopulation;
import mivivia.util.Namespace;
import mivivia.util.MiviviaSys;

/**
 * Implements ImageObserver so the panel itself can be passed to drawImage when render paints the
 * background texture.
 */
public class NetEditPanel
    extends NetPanel
    implements mivivia.sim.ElementChangedListener, ImageObserver {

    /**
     * The model being edited. Its editorInfo always holds a NetworkTransform once the constructor
     * has run, and pan and zoom changes are written back into it.
     */
    Network network;
    /**
     * Only ever reset to null here, at the end of every mouse release.
     */
    public ClickablePoint ToBeAdded = null;
    /**
     * Maps each element and probe name to its Node so that links can find their end nodes by name.
     * Populations and probes share this one table, so a probe named like a population replaces
     * that population's entry.
     */
    protected java.util.Hashtable populationTable = new java.util.Hashtable();
    /**
     * Set by a navigating drag and read on release to tell a plain right click, which zooms out,
     * from a pan.
     */
    boolean hasMoved = false;
    /**
     * Static, so turning the grid on or off affects every panel at once.
     */
    static public boolean VisibleGrid = true;
    /**
     * Set by a left press on empty background. Any drag clears it, and a release while it is still
     * set zooms in.
     */
    boolean ZoomingBack = false;
    /**
     * While true, the next mouse press only clears this flag and does nothing else.
     */
    protected boolean MenuPopupVisible = false;
    /**
     * Last screen X seen while panning. Each drag event moves the view by the difference from this
     * value, then updates it.
     */
    int dragX;
    /**
     * Model X of the right-click point, stored when navigation starts.
     */
    double realDragX;
    EditObjectPanel eop;
    /**
     * Dotted namespace prefix. New items get path + "." + the name of their set.
     */
    protected String path;
    protected javax.swing.JPopupMenu menu;
    Environment env;

    /**
     * Loaded once per class in the static block below, and read for the TextureDisplay key.
     */
    protected static java.util.ResourceBundle resources;
    /**
     * Off by default. Only the exact values "true" or "false" in the bundle change it.
     */
    static boolean TextureDisplay = false;
    static {
     try {
      // A missing bundle or a missing TextureDisplay key both throw MissingResourceException,
      // which is caught below, so texture display stays off.
      resources = java.util.ResourceBundle.getBundle(
          "selvimex.resources/NetworkDesigner",
          Locale.getDefault());

      String TextDisp = resources.getString("TextureDisplay");
      if (TextDisp.compareTo("false") == 0) {
       // Goes through setDisplayTexture so that PopulationNode's flag is updated too and stays in
       // step with this one.
       setDisplayTexture(false);
      }
      else if (TextDisp.compareTo("true") == 0) {
       setDisplayTexture(true);
      }
     }
     catch (MissingResourceException mre) {
      System.err.println("selvimex.resources/NetworkDesigner.properties not found");
     }
    }


    /**
     * env and n must not be null. env must be stored before addToDisplay, because addToDisplay
     * asks it for the namespace.
     */
    public NetEditPanel(Environment env, Network n, String path) {
        // render reads the texture file name from NetworkDesigner.resources, so this makes sure
        // that bundle is loaded first.
        if (NetworkDesigner.resources == null)
            NetworkDesigner.init();

        BasicClickablePoint.setLastPanel(this); // Set creator to be the new
        // NetEditPanel

        this.path = path;
        this.env = env;
        BasicClickablePoint.setLastPanel(this); // Set creator to be the new
                                                // NetEditPanel

        java.util.Vector Proj = n.projections.getElements();
        java.util.Vector Elem = n.elements.getElements();
        java.util.Vector Atta = n.attachments.getElements();
        n.probes.getElements();

        network = n;

        // On first display the network gets a fresh NetworkTransform and the inherited view values
        // keep their defaults. Otherwise the saved X, Y and Zoom are restored. A non-null
        // editorInfo of any other type throws ClassCastException.
        if (network.editorInfo == null) {
            network.editorInfo = new NetworkTransform();
        }
        else {
            tx = ((NetworkTransform) network.editorInfo).X;
            ty = ((NetworkTransform) network.editorInfo).Y;

            zoomFactor = ((NetworkTransform) network.editorInfo).Zoom;
        }

        // Each projection's source and dest refs choose from this network's elements and accept
        // RealPopulation leaves and SubNetwork nodes.
        for (int i = 0; i < Proj.size(); i++) { // for each Projection in the
                                                // network

            Projection stuff = (Projection) Proj.elementAt(i);
            ((TreeRef) stuff.dest).setElements(Elem);
            ((TreeRef) stuff.source).setElements(Elem);
            ((TreeRef) stuff.source).addLeaf("RealPopulation");
            ((TreeRef) stuff.source).addNode("SubNetwork");
            ((TreeRef) stuff.dest).addLeaf("RealPopulation");
            ((TreeRef) stuff.dest).addNode("SubNetwork");
        }
        // For attachments only the source ref is set up here. The dest ref is left as it is, and
        // addToDisplay reads it as a probe path.
        for (int i = 0; i < Atta.size(); i++) {
            Attachment stuff = (Attachment) Atta.elementAt(i);

            ((TreeRef) stuff.source).setElements(Elem);
            ((TreeRef) stuff.source).addLeaf("RealPopulation");
            ((TreeRef) stuff.source).addNode("SubNetwork");
        }
        // Runs after the view values are restored, so new nodes are laid out against the restored
        // view.
        addToDisplay(n);
        setBorder(new MatteBorder(null));

        menu = new javax.swing.JPopupMenu();
        add(menu);
    }

    /**
     * Nodes must be created before links, because link ends are found through populationTable,
     * which only the node loops fill. Each new editor object is stored in the item's editorInfo,
     * so the next call reuses it instead of laying the item out again.
     */
    public void addToDisplay(Network n) {
        // Number of columns in the default layout: the square root of the element count, at least
        // 1. For example, 10 elements give 3 columns and 0 elements give 1.
        int gridsz = Math.max(1, (int) Math.sqrt(n.elements.getElements().size()));
        int xsz = 85;
        int ysz = 50;
        Node ndpop = null;

        Namespace ns = env.getNamespace();
        // Create the Nodes for the populations
        for (int i = 0; i < n.elements.getElements().size(); i++) {
            ElementRef elem = (ElementRef) n.elements.getElements().elementAt(i);
            Node nd;
            // A saved PopulationNode is rebound to this element and to its element class resolved
            // through the namespace. ClearNotifyPoints runs before addNode so the node does not
            // keep notify points from an earlier display.
            if (elem.editorInfo instanceof PopulationNode) {
                nd = (PopulationNode) elem.editorInfo;
                nd.setData(elem);
                ((PopulationNode) nd).setElement(elem.elementClass.
                                                 getTargetName(),
                                                 (Element) ns.deRef(elem.
                        elementClass));
                nd.ClearNotifyPoints();
                BasicClickablePoint.setLastPanel(this); // Set creator to be the
                                                        // new NetEditPanel
                addNode(nd);
                populationTable.put(elem.getName(), nd);
            }
            else {
                // Default grid placement. With gridsz 3 and i = 4, the column is 4 % 3 + 1 = 2, so
                // x = 2 * 85 * 2 = 340, and the row is 4 / 3 + 1 = 2, so y = 2 * 50 * 2 = 200.
                System.out.println("NetEditPanel elem.editorInfo not a Node : " + elem.editorInfo);
                nd = new PopulationNode( (i % gridsz + 1) * xsz * 2,
                                        (i / gridsz + 1) * ysz * 2,
                                        xsz, ysz,
                                        new RGBColour("-df25e0"));
                nd.setData(elem);
                elem.editorInfo = nd;
                addNode(nd);
                populationTable.put(elem.getName(), nd);

            }
            // Records which set the node belongs to. Probes below record the probe set instead.
            nd.setParentSet(n.elements);
        }

        // Create the Nodes for the probes
        for (int i = 0; i < n.probes.getElements().size(); i++) {
            Probe elem = (Probe) n.probes.getElements().elementAt(i);
            Node nd;
            // Any saved Node is accepted for a probe, not only a PopulationNode.
            if (elem.editorInfo instanceof Node) {
                nd = (Node) elem.editorInfo;
                nd.setData(elem);
                nd.ClearNotifyPoints();
                BasicClickablePoint.setLastPanel(this); // Set creator to be the
                                                        // new NetEditPanel
                addNode(nd);
                populationTable.put(elem.getName(), nd);
            }
            else {
                System.out.println("NetEditPanel elem.editorInfo not a Node : " + elem.editorInfo);
                // The column is shifted by gridsz so probes sit to the right of the populations.
                // With gridsz 3 and i = 0, x = (0 + 1 + 3) * 170 = 680.
                nd = new PopulationNode( (i % gridsz + 1 + gridsz) * xsz * 2,
                                        (i / gridsz + 1) * ysz * 2,
                                        xsz, ysz,
                                        new RGBColour("-df25e0"));
                nd.setData(elem);
                elem.editorInfo = nd;
                addNode(nd);
                populationTable.put(elem.getName(), nd);

            }
            nd.setParentSet(n.probes);
        }

        // Connect them with projections

        for (int j = 0; j < n.projections.getElements().size(); j++) {
            Projection p = (Projection) n.projections.getElements().elementAt(j);
            // A null editorInfo means the projection has never been drawn, and a new link is made
            // below.
            Link nd = (Link) p.editorInfo;

            String srcpop = p.source.getTargetName();
            String destpop = p.dest.getTargetName();

            // Reduces a target path to the population name. Everything up to the last "elements."
            // (9 characters) is cut, then everything from the next dot. For example,
            // "a.networks.n.elements.popA.cells" becomes "popA". Without "elements.", the text
            // before the first dot is used.
            int dotindex = srcpop.lastIndexOf("elements.");
            if (dotindex != -1)
                srcpop = srcpop.substring(dotindex + 9);
            dotindex = srcpop.indexOf('.');
            if (dotindex != -1)
                srcpop = srcpop.substring(0, dotindex);

            dotindex = destpop.lastIndexOf("elements.");
            if (dotindex != -1)
                destpop = destpop.substring(dotindex + 9);
            dotindex = destpop.indexOf('.');
            if (dotindex != -1)
                destpop = destpop.substring(0, dotindex);

            // Either lookup can be null when no node has that name. The new link then uses the
            // default coordinates below, and that end stays unattached.
            Node ndSource = (Node) populationTable.get(srcpop);
            Node ndTarget = (Node) populationTable.get(destpop);
            // A saved link is reused as it is. Only its data and control targets are refreshed.
            if (nd != null) {
                nd.setData(p);
                BasicClickablePoint.setLastPanel(this);
                addLink(nd);
            }
            else {
                // Default ends for unmatched names. With integer division, 85 / 2 = 42, so j = 0
                // gives y = 50 - 42 = 8, with the source at x 0 and the dest at x 100.
                double srcX = 0, srcY = ((j + 1)) * ysz - xsz / 2;
                double dstX = 100, dstY = ((j + 1)) * ysz - xsz / 2;

                if (ndSource != null) {
                    srcX = ndSource.getX();
                    srcY = ndSource.getY();
                }
                if (ndTarget != null) {
                    dstX = ndTarget.getX();
                    dstY = ndTarget.getY();
                }

                // When a population projects to itself, the middle control goes 100 above the
                // source. Otherwise the third and fourth constructor arguments are the absolute x
                // and y differences between the ends. For example, source (340, 200) and dest
                // (170, 400) give 170 and 200.
                double xmid = 0, ymid = 0;
                if (srcpop.equals(destpop)) {
                    xmid = srcX;
                    ymid = srcY - (ysz * 2);
                }
                else {
                    xmid = srcX - dstX;
                    if (xmid < 0)
                        xmid = -xmid;
                    ymid = srcY - dstY;
                    if (ymid < 0)
                        ymid = -ymid;
                }

                // Holds a fixed colour and the constant 10. Attachments below are drawn with the
                // same ProjectionLink type.
                nd = new ProjectionLink(srcX, srcY, xmid, ymid, dstX, dstY, 10,
                                        new RGBColour("-ff3301"));
                nd.setData(p);
                p.editorInfo = nd;
                addLink(nd);
            }
            // The control points are then hooked to the end nodes found above.
            nd.setParentSet(n.projections);

            // Set the control points of the new ProjectionLink to be connected
            // to the nodes
            SetTargetControls(nd, ndSource, ndTarget);
        }
        // Connect them with attachments
        for (int j = 0; j < n.attachments.getElements().size(); j++) {
            // Same as the projection loop, except that the dest name is taken from after "probes."
            // (7 characters), so the far end is looked up among the probe nodes.
            Attachment p = (Attachment) n.attachments.getElements().elementAt(j);
            Link nd = (Link) p.editorInfo;

            String srcpop = p.source.getTargetName();
            String destpop = p.dest.getTargetName();

            int dotindex = srcpop.lastIndexOf("elements.");
            if (dotindex != -1)
                srcpop = srcpop.substring(dotindex + 9);
            dotindex = srcpop.indexOf('.');
            if (dotindex != -1)
                srcpop = srcpop.substring(0, dotindex);

            // Source paths are cut at "elements." but dest paths at "probes.", because an
            // attachment runs from a population to a probe.
            dotindex = destpop.lastIndexOf("probes.");
            if (dotindex != -1)
                destpop = destpop.substring(dotindex + 7);
            dotindex = destpop.indexOf('.');
            if (dotindex != -1)
                destpop = destpop.substring(0, dotindex);

            Node ndSource = (Node) populationTable.get(srcpop);
            Node ndTarget = (Node) populationTable.get(destpop);
            if (nd != null) {
                nd.setData(p);
                BasicClickablePoint.setLastPanel(this);
                addLink(nd);
            }
            else {
                double srcX = 0, srcY = ((j + 1)) * ysz - xsz / 2;
                double dstX = 100, dstY = ((j + 1)) * ysz - xsz / 2;

                if (ndSource != null) {
                    srcX = ndSource.getX();
                    srcY = ndSource.getY();
                }
                if (ndTarget != null) {
                    dstX = ndTarget.getX();
                    dstY = ndTarget.getY();
                }

                double xmid = 0, ymid = 0;
                if (srcpop.equals(destpop)) {
                    xmid = srcX;
                    ymid = srcY - (ysz * 2);
                }
                else {
                    xmid = srcX - dstX;
                    if (xmid < 0)
                        xmid = -xmid;
                    ymid = srcY - dstY;
                    if (ymid < 0)
                        ymid = -ymid;
                }
                // Attachments get the same link type and default geometry as projections.
                nd = new ProjectionLink(srcX, srcY, xmid, ymid, dstX, dstY, 10,
                                        new RGBColour("-ff3301"));
                nd.setData(p);
                p.editorInfo = nd;
                addLink(nd);
            }
            // Links are registered as members of the attachments set, so removal and editing apply
            // to that set.
            nd.setParentSet(n.attachments);

            // Set the control points of the new ProjectionLink to be connected
            // to the nodes
            SetTargetControls(nd, ndSource, ndTarget);
        }

    }

    /**
     * Adds every control of the link to cp and sets the link as each control's parent. The first
     * control is tied to the source node and the last to the target, each registered as a listener
     * of its node. A null node leaves that end free. A link with no controls throws when a node is
     * given.
     */
    protected void SetTargetControls(Link nd, Node ndSource, Node ndTarget) {
        ControlPoint[] cpts = nd.getControls();
        for (int i = 0; i < cpts.length; i++) {
            cp.add(cpts[i]);
            cpts[i].setParent(nd);
        }
        if (ndSource != null) {
            cpts[0].setTarget(ndSource);
            ndSource.addListener(cpts[0]);
        }
        if (ndTarget != null) {
            cpts[cpts.length - 1].setTarget(ndTarget);
            ndTarget.addListener(cpts[cpts.length - 1]);
        }
    }

    /**
     * Puts a copy of a palette item into the network. The copy is marked as clicked and dragging,
     * so the same gesture moves it and the release drops it with state 1. initUserData then links
     * the copy to the right set under path + "." + the set name.
     */
    public void addMenuNode(ClickablePoint p) {

        System.out.println("NetEditPanel addMenuNode " + p);
        BasicClickablePoint.setLastPanel(this); // Set creator to be the new
                                                // NetEditPanel
        if (p instanceof Node) {
            Node n = (Node) p;
            // The size arguments are the inherited platonic pixel sizes.
            Node newn = n.duplicate(platonicXPixelSize, platonicYPixelSize);
            // State 2 is the same state a selected point gets while being dragged. mouseReleased
            // sets it back to 1.
            newn.setState(2);
            net.addNode(newn);
            cp.add(newn);
            clickedPoint = newn; // This is needed to change name, and other
                                 // parameters.

            dragging = true;
            // Populations go into the elements set and probes into the probes set. Data of any
            // other kind gets no user data.
            if (n.getData() instanceof Population) {
                newn.initUserData(env,
                                  network.elements,
                                  path + "." + network.elements.getName());
            }
            else if (n.getData() instanceof Probe) {
                newn.initUserData(env,
                                  network.probes,
                                  path + "." + network.probes.getName());
            }
        }
        else if (p instanceof Link) {
            Link l = (Link) p;
            // The link's controls are added to cp as well, so its ends can be grabbed right after
            // it is placed.
            Link newl = l.duplicate();
            newl.setState(2);
            net.addLink(newl);
            cp.add(newl);
            ControlPoint[] cpts = newl.getControls();
            for (int i = 0; i < cpts.length; i++)
                cp.add(cpts[i]);
            clickedPoint = newl; // This is needed to change name, and other
                                 // parameters.

            dragging = true;
            // The set is chosen from the template's data. Projections go to projections and
            // attachments to attachments.
            Object obj = l.getData();
            Set mySet = null;
            if (obj instanceof Projection)
                mySet = network.projections;
            else if (obj instanceof Attachment)
                mySet = network.attachments;
            else
                System.out.println("Error: should be connector instead of " +
                                   l.getClass().getName() + " in NetEditPanel");
            newl.initUserData(env, mySet, path + "." + mySet.getName(),
                              (Connector) obj);
        }
    }

    /**
     * Undoes a just-placed item. It removes the last node or link and the last entry of the
     * matching set, so it relies on the new item being the most recent one. The set must not be
     * empty. A control point stands for its parent link.
     */
    public void removeMenuNode(ClickablePoint p) {
        System.out.println("NetEditPanel removeMenuNode " + p);
        Object[] ListObj = null;
        Object obj = p.getData();
        if (p instanceof Node) {
            net.removeNode();
            cp.remove(p);
            // instanceof is already false for null, so the null checks do not change the outcome.
            if (obj != null && obj instanceof Population) {
                ListObj = network.elements.toArray();
                network.elements.remove(ListObj[ListObj.length - 1]);
            }
            else if (obj != null && obj instanceof Probe) {
                ListObj = network.probes.toArray();
                network.probes.remove(ListObj[ListObj.length - 1]);
            }
        }
        else if (p instanceof Link) {
            net.removeLink();
            cp.remove(p);
            if (obj != null && obj instanceof Projection) {

                ListObj = network.projections.toArray();
                network.projections.remove(ListObj[ListObj.length - 1]);
            }
            else if (obj != null && obj instanceof Attachment) {
                ListObj = network.attachments.toArray();
                network.attachments.remove(ListObj[ListObj.length - 1]);
            }
        }
        else {
            // Anything that is not a Node or a Link is cast to ControlPoint, and the call repeats
            // on its parent link.
            p = ( (ControlPoint) p).getParent();
            removeMenuNode(p);
        }
    }

    /**
     * Deletes the item in clickedPoint. ne only decides the kind, through the class of its
     * content. The display object is always removed. The model entry is removed only when a name
     * in the set matches the clicked point's name. If the class cannot be created, the method
     * returns with nothing changed and no redraw.
     */
    public void RemoveElement(ObjectNode ne) {
        Class varclass = null;
        ne.getContent();
        boolean found = false;
        String stuff = ne.getContent().getClass().getName();
        varclass = MiviviaSys.createClass(stuff);
        if (varclass == null)
            return;
        // isAssignableFrom accepts subclasses, so RealPopulation and any other Population type
        // take this branch.
        if (Population.class.isAssignableFrom(varclass)) {
            String Name = ( (selvimex.Node) clickedPoint).getName();
            net.removeNode( (selvimex.Node) clickedPoint);
            cp.remove(clickedPoint);
            Object[] ListObj = network.elements.toArray();
            int i;
            // Linear search that stops at the first equal name. With duplicate names only the
            // first is removed, and with no match the set is left unchanged.
            for (i = 0; i < ListObj.length; i++) {
                if (Name.compareTo( ( (Population) ListObj[i]).getName()) == 0) {
                    found = true;
                    break;
                }
            }
            if (found) {
                network.elements.remove( (Population) ListObj[i]);

            }
        }
        else if (Probe.class.isAssignableFrom(varclass)) {
            // Same steps as for populations, applied to the probes set.
            String Name = ( (selvimex.Node) clickedPoint).getName();
            net.removeNode( (selvimex.Node) clickedPoint);
            cp.remove(clickedPoint);
            Object[] ListObj = network.probes.toArray();
            int i;
            for (i = 0; i < ListObj.length; i++) {
                if (Name.compareTo( ( (Probe) ListObj[i]).getName()) == 0) {
                    found = true;
                    break;
                }
            }
            if (found) {
                network.probes.remove( (Probe) ListObj[i]);

            }
        }
        else if (Projection.class.isAssignableFrom(varclass)) {
            // Links are removed from the display with removeLink and matched by the link's name in
            // projections.
            String Name = ( (Link) clickedPoint).getName();
            net.removeLink( (Link) clickedPoint);
            cp.remove(clickedPoint);
            Object[] ListObj = network.projections.toArray();
            int i;
            for (i = 0; i < ListObj.length; i++) {
                if (Name.compareTo( ( (Projection) ListObj[i]).getName()) == 0) {
                    found = true;
                    break;
                }
            }
            if (found) {
                network.projections.remove( (Projection) ListObj[i]);

            }

        }
        else if (Attachment.class.isAssignableFrom(varclass)) {
            // Same as the projection branch, applied to the attachments set.
            String Name = ( (Link) clickedPoint).getName();
            net.removeLink( (Link) clickedPoint);
            cp.remove(clickedPoint);
            Object[] ListObj = network.attachments.toArray();
            int i;
            for (i = 0; i < ListObj.length; i++) {
                if (Name.compareTo( ( (Attachment) ListObj[i]).getName()) == 0) {
                    found = true;
                    break;
                }
            }
            if (found) {
                network.attachments.remove( (Attachment) ListObj[i]);
            }

        }
        // Redraws after any removal, whether or not a model entry was found.
        rerender();
        repaint();
    }

    public Network getNetwork() {
        return network;
    }

    /**
     * Lets other code add a free control point to cp.
     */
    public void addControlPoint(ControlPoint truc) {
        cp.add(truc);
    }

    /**
     * Called on mouse click.
     */
    public void mousePressed(MouseEvent e) {
        // Buttons are checked in the order left, right, middle. When several are down, only the
        // first match runs.
        int modif = e.getModifiers();
        // Screen coordinates are converted to model coordinates before hit testing, so clicks
        // still match after panning and zooming.
        double rx = realX(e.getX());
        double ry = realY(e.getY());

        // A press that closes the popup menu is used up and starts neither selection nor zoom.
        if (MenuPopupVisible) {
            MenuPopupVisible = false;
            return;
        }

        if ( (modif & InputEvent.BUTTON1_MASK) != 0) { // Mouse left click.
            // clickedPoint is whatever cp.queryClick reports at the model point. null is treated
            // as the background.
            clickedPoint = cp.queryClick(rx, ry);

            if (clickedPoint != null) {
                // A double click on a point with data opens it. A bare ControlPoint opens its
                // parent link instead. The exact class check means ControlPoint subclasses do
                // nothing here.
                if (e.getClickCount() > 1) { // Mouse double click.
                    if (clickedPoint.getData() != null)
                        PopupClickedPoint(clickedPoint);
                    else if (clickedPoint.getClass() == ControlPoint.class) { // The
                                                                              // clicked
                                                                              // point
                                                                              // is
                                                                              // one
                                                                              // of
                                                                              // the
                                                                              // small
                                                                              // control
                                                                              // point
                                                                              // icons
                                                                              // encapsulating
                                                                              // the
                                                                              // link
                        Object o = ( (ControlPoint) clickedPoint).getParent(); // Get
                                                                               // the
                                                                               // link
                                                                               // object.
                        if (o instanceof Link) // Get object data
                        {
                            PopupClickedPoint( (Link) o);
                        }
                    }
                }
                else { // Mouse single click.
                    // A single click selects and starts a drag. The release resets the state to 1
                    // and ends dragging.
                    clickedPoint.setState(2);
                    dragging = true;
                    rerender();
                    repaint();
                }
            }
            else { // Clicked on background.
                // Zoom in is only a pending request here. It happens on release, unless a drag
                // clears it first.
                ZoomingBack = true;
            }
        }
        else if ( (modif & InputEvent.BUTTON3_MASK) != 0) { // Mouse right
                                                            // click.
            RightClick(e);
        }
        else if ( (modif & InputEvent.BUTTON2_MASK) != 0) { // Mouse middle
                                                            // click.
            clickedPoint = cp.queryClick(rx, ry);

            // A middle click selects and drags like a single left click, but with no double-click
            // handling.
            if (clickedPoint != null) {
                clickedPoint.setState(2);
                dragging = true;
                rerender();
                repaint();
            }
        }
    }

    /**
     * Called on mouse release.
     */
    public void mouseReleased(MouseEvent e) {
        // The flags are copied and then reset first, so each gesture is handled once by the
        // branches below.
        boolean Inavigate = navigating;
        boolean Moved = hasMoved;
        navigating = false;
        hasMoved = false;

        // Zooms in by 10% and saves the zoom in the network: 1.0 becomes 1.1, then 1.21 after a
        // second click.
        if (ZoomingBack) {
            t.scale(1.1, 1.1);
            zoomFactor *= 1.1;
            ( (NetworkTransform) network.editorInfo).Zoom *= 1.1;
            rerender();
            repaint();
            ZoomingBack = false;
        }
        else if (Inavigate) {
            // If the user pressed and released the mouse without moving
            if (!Moved) {
                // A right press and release without moving zooms out by 1 / 1.1, which undoes one
                // zoom-in step: 1.21 goes back to 1.1.
                double InvZoom = 1 / 1.1;
                t.scale(InvZoom, InvZoom);
                zoomFactor *= InvZoom;
                ( (NetworkTransform) network.editorInfo).Zoom *= InvZoom;
                rerender();
                repaint();
            }
        }
        else if (dragging) {
            // Ends the drag. Nodes and links need no extra work, and only a control point may
            // change its target.
            dragging = false;
            clickedPoint.setState(1);

            if ( (clickedPoint instanceof Node) ||
                (clickedPoint instanceof Link)) {}
            else if (clickedPoint instanceof ControlPoint) {
                // The new target is whatever node is highlighted under the pointer. A projection
                // may not end on a probe. An attachment's last control must land on a Probe and
                // its first on a Population. A rejected drop returns at once, which keeps the old
                // target but skips the redraw and the ToBeAdded reset.
                ControlPoint ctrlp = (ControlPoint) clickedPoint;
                Node oldTarget = (Node) ctrlp.getTarget();
                Node target = (Node) highlightedPoint;
                if (target != null) {
                    Object target_data = target.getData();
                    if (target_data != null) {
                        selvimex.ClickablePoint ancestor = ctrlp.getParent();
                        if (ancestor != null) {
                            Object ancestor_data = ancestor.getData();
                            if (ancestor_data != null) {
                                if ( (ancestor_data instanceof Projection) &&
                                    (target_data instanceof Probe))
                                    return;
                                else if (ancestor_data instanceof Attachment) {
                                    // The parent link's controls are fetched to tell whether the
                                    // dragged control is the attachment's first end or its last.
                                    selvimex.ControlPoint[] muche = ( (selvimex.Link)
                                        (
                                        (selvimex.ControlPoint) ctrlp).getParent()).
                                        getControls();
                                    if (ctrlp == muche[muche.length - 1]) {
                                        if (! (target_data instanceof
                                               Probe))
                                            return;
                                    }
                                    else if (ctrlp == muche[0]) {
                                        if (! (target_data instanceof
                                               Population))
                                            return;
                                    }
                                }
                            }
                        }
                    }
                }
                // The old node stops notifying this control before the target changes. Dropping on
                // empty space sets a null target, which frees that end.
                if (oldTarget != null) {
                    oldTarget.removeListener(clickedPoint);
                }
                ctrlp.setTarget(target);

                // The highlight is cleared only when a node was under the pointer. It then becomes
                // the control's new notifier.
                if (highlightedPoint != null) {
                    target.addListener(clickedPoint);
                    highlightedPoint.clearHighlighted();
                    highlightedPoint = null;
                }
            }

            // If the right button is down at release, the dragged item is taken back out with
            // removeMenuNode.
            if ( (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
                removeMenuNode(clickedPoint);
            }
            rerender();
            repaint();
        }
        // Runs on every release except a rejected control-point drop, which returns earlier.
        ToBeAdded = null;
    }

    public void mouseDragged(MouseEvent e) {
        // Any drag cancels a pending background zoom, so pressing and dragging on empty space does
        // not zoom.
        if (ZoomingBack) {
            ZoomingBack = false;
        }
        if (navigating) {
            // The screen delta is divided by zoomFactor so the content follows the pointer. A 20
            // pixel move at zoom 2 translates by 10.
            double py = (double) (e.getY() - dragY) / zoomFactor;
            double px = (double) (e.getX() - dragX) / zoomFactor;

            // The anchor moves to the current position, so the next event translates only by the
            // new movement.
            dragX = e.getX();
            dragY = e.getY();
            hasMoved = true;
            // tx and ty change by the same amount as t, and are saved into the NetworkTransform so
            // the pan survives reloading.
            t.translate(px, py);
            tx += px;
            ty += py;

            ( (NetworkTransform) network.editorInfo).X = tx;
            ( (NetworkTransform) network.editorInfo).Y = ty;

            rerender();
            repaint();
        }
        else {
            // When not panning, dragging of the clicked point is left to the parent class.
            super.mouseDragged(e);
        }
    }

    /**
     * Paints the texture, then the grid and its labels, then the parent class's drawing, then a
     * frame. The visible area is first converted to model coordinates.
     */
    public void render(int w, int h, Graphics2D g2) {
        double X0_ = (double) realX(0);
        double X1_ = (double) realX(w);
        double Y0_ = (double) realY(0);
        double Y1_ = (double) realY(h);
        int X0 = (int) X0_;
        int X1 = (int) X1_;
        int Y0 = (int) Y0_;
        int Y1 = (int) Y1_;

        if (TextureDisplay) {
            // The texture image is loaded again on every render and tiled over the visible model
            // area through a TexturePaint at its own size.
            java.net.URL myURL = selvimex.NetEditPanel.class.getResource(
                NetworkDesigner.resources.getString("texture_Editor"));

            javax.swing.ImageIcon myIcon = new javax.swing.ImageIcon(myURL);
            Image elementImage = myIcon.getImage();
            int w_ = myIcon.getIconWidth();
            int h_ = myIcon.getIconHeight();

            BufferedImage bi = new BufferedImage(w_, h_, // width, height
                                                 BufferedImage.TYPE_INT_RGB
                                                 );

            Graphics2D gi = bi.createGraphics();

            if (elementImage != null) {
                gi.drawImage(elementImage, 0, 0, this);
            }

            TexturePaint gradient = new TexturePaint(bi, new Rectangle(0, 0, w_, h_));
            g2.setPaint(gradient);
            g2.fill(new Rectangle2D.Double(X0_, Y0_, X1_ - X0_, Y1_ - Y0_));
        }

        // Snaps the grid start down to a multiple of 100, even for negative values. For example,
        // X0 = -250 gives rest -50, which becomes 50, so X0 = -300.
        int rest = X0 % 100;
        rest += ( (rest < 0) ? 100 : 0);
        X0 -= rest;
        rest = Y0 % 100;
        rest += ( (rest < 0) ? 100 : 0);
        Y0 -= rest;
        g2.setStroke(new BasicStroke(1));
        g2.setColor(Color.DARK_GRAY);
        // Draw a rather faint grid
        if (VisibleGrid) {
            // Lines are drawn every 100 model units across the snapped visible range.
            for (int i = Y0; i < Y1; i += 100) {
                g2.draw(new Line2D.Double(X0, i, X1, i)); // Horizontal lines
            }
            for (int i = X0; i < X1; i += 100)
                g2.draw(new Line2D.Double(i, Y0, i, Y1)); // Vertical lines

            new String("tata");
            g2.setColor(java.awt.Color.black);
            String str2;
            // Row labels are negated so that values grow upward. A line at i = -300 is labelled
            // "3". Labels are offset by 100 plus a small margin from the line start.
            for (int i = Y0; i < Y1; i += 100) {
                str2 = new String("" + ( -i / 100));
                g2.drawString(str2, X0 + 100 + 10, i + 100 + 30);
            }
            for (int i = X0; i < X1; i += 100) {
                str2 = new String("" + (i / 100));
                g2.drawString(str2, i + 100 + 20, Y0 + 100 + 20);
            }

        }
        // The parent class draws after the grid and before the frame, so nodes and links appear
        // above the grid.
        super.render(w, h, g2);
        // Draws a 3-wide outer frame along the visible edges, then a thin inner frame one unit
        // inside it.
        g2.setColor(Color.getHSBColor( (float) 1., (float) 0.5, (float) 0.5));
        g2.setStroke(new BasicStroke(3));
        g2.draw(new Line2D.Double(X0_, Y0_, X0_, Y1_)); // Left
        g2.draw(new Line2D.Double(X0_, Y0_, X1_, Y0_)); // Top
        g2.draw(new Line2D.Double(X0_, Y1_, X1_, Y1_)); // Bottom
        g2.draw(new Line2D.Double(X1_, Y0_, X1_, Y1_)); // Right
        g2.setStroke(new BasicStroke(1));
        g2.setColor(Color.getHSBColor( (float) 0.8,
                                      (float) 0.4,
                                      (float) 0.4));

        g2.draw(new Line2D.Double(X0_ + 1, Y0_ + 1, X0_ + 1, Y1_ - 1)); // Left
        g2.draw(new Line2D.Double(X0_ + 1, Y0_ + 1, X1_ - 1, Y0_ + 1)); // Top
        g2.draw(new Line2D.Double(X0_ + 1, Y1_ - 1, X1_ - 1, Y1_ - 1)); // Bottom
        g2.draw(new Line2D.Double(X1_ - 1, Y0_ + 1, X1_ - 1, Y1_ - 1)); // Right

    }

    public void elementChanged(Object oldobject, Object newobject) {
        // The branch is chosen by the pair of types. A connector whose ref changed has that link
        // end moved by AdjustLink. When an attachment, projection or probe is replaced by one of
        // the same type, clickedPoint is given the new data under the type name. Population or
        // display-object changes only trigger a redraw.
        if ( (oldobject instanceof Projection ||
              oldobject instanceof Attachment) && newobject instanceof TreeRef) {
            // Modify the object display
            AdjustLink( (Connector) oldobject, (TreeRef) newobject);

        }
        else if (oldobject instanceof Attachment &&
                 newobject instanceof Attachment) {
            ( (BasicClickablePoint) clickedPoint).setData("Attachment",
                newobject);
        }
        else if (oldobject instanceof Projection &&
                 newobject instanceof Projection) {
            ( (BasicClickablePoint) clickedPoint).setData("Projection",
                newobject);
        }
        else if (oldobject instanceof Probe && newobject instanceof Probe) {
            ( (BasicClickablePoint) clickedPoint).setData("Probe", newobject);
        }
        else if (oldobject instanceof Population &&
                 newobject instanceof Population) {
            // The population's name is drawn from the model, so a redraw is enough to show the
            // change.
            rerender();
            repaint(); // name should be modified

        }
        else if ( (oldobject instanceof Population ||
                   oldobject instanceof Probe) &&
                 newobject instanceof PopulationNode) {
            rerender();
            repaint();
        }
        else if ( (oldobject instanceof Projection ||
                   oldobject instanceof Attachment)
                 && newobject instanceof ProjectionLink) {
            rerender();
            repaint();
        }
        else if (oldobject instanceof RealPopulation &&
                 newobject instanceof Ref &&
                 ( (Ref) newobject).getContentClassName().compareTo(
                "ElementPopulation") == 0) {
            // Refresh the measurement lists of the attachments fed by this population
            Namespace ns = env.getNamespace();
            // Every Attachment reference in the namespace is checked below.
            java.util.Enumeration elem = ns.getReferences("Attachment");

            // Collects the references to this population, found under a fixed path:
            // "models.pkg1.networks." + network name + ".elements." + population name.
            java.util.Vector v = ns.getReferedHash("models.pkg1.networks." +
                                                   network.getName() +
                                                   ".elements." +
                                                   ( (RealPopulation)
                                                    oldobject).getName());
            // The population's element class, resolved through the namespace.
            Object obj = ns.deRef( ( (Population) oldobject).elementClass);
            while (elem.hasMoreElements()) {
                Attachment att = (Attachment) elem.nextElement();
                // Only attachments whose source is one of this population's references are
                // updated.
                if (v.contains(att.source)) {

                    // Only ModuleNeuron element classes provide a measurement list. Other kinds
                    // leave the attachment alone.
                    if (obj instanceof mivivia.model.cell.ModuleNeuron) {
                        try {
                            mivivia.model.cell.ModuleNeuron mn = (mivivia.model.cell.
                                ModuleNeuron) obj;
                            mivivia.core.ModuleRef mr = mn.module;
                            mivivia.core.PermanentSet truc = mn.
                                getMeasurementList().Clone();

                            // The attachment gets a fresh copy when either list is null or the
                            // sizes differ. Otherwise the entries are compared class by class, and
                            // any mismatch replaces the whole list. An identical class sequence
                            // keeps the existing list and its entries.
                            if (truc == null || att.MeasurementList == null ||
                                truc.size() != att.MeasurementList.size()) {
                                att.MeasurementList = truc;
                            }
                            else {
                                boolean On = true;
                                for (int i = 0;
                                     i < truc.size() && On;
                                     i++) {

                                    if (truc.elementAt(i).getClass() !=
                                        att.MeasurementList.elementAt(i).
                                        getClass())
                                        On = false;
                                }
                                if (!On)
                                    att.MeasurementList = truc;
                            }
                        }
                        catch (Exception except) {}
                    }
                }
            }

        }
        else {
            // For any other pair, a message is printed when the new object is neither the same
            // class nor a subtype of the old one.
            String StrOld = oldobject.getClass().getName();
            String StrNew = newobject.getClass().getName();
            Class stuff = oldobject.getClass();

            // Checks that we replace an object by another of the same type
            if (StrOld.compareTo(StrNew) != 0 &&
                !stuff.isAssignableFrom(newobject.getClass())) {
                System.out.println(
                    "INFORMATION(NOT A BUG): Unforseen case: " + StrOld + " " +
                    StrNew);
            }
            else {
                oldobject = newobject;
            }
        }
    }

    /**
     * Moves one end of a link to the population named by the changed ref. The dest ref selects the
     * last control and the source ref the first. A ref that is neither prints a message and
     * changes nothing.
     */
    protected void AdjustLink(Connector oldobject, TreeRef newobject) {
        Connector pr = (Connector) oldobject;
        ProjectionLink prlnk = (ProjectionLink) pr.editorInfo;
        TreeRef ThatRef = (TreeRef) newobject;
        String ThatTarget = ThatRef.getTargetName();
        int j;

        if (pr.dest == ThatRef) {
            j = prlnk.getControls().length - 1; // Destination Population

        }
        else if (pr.source == ThatRef) {
            j = 0; // Source Population

        }
        else {
            System.out.println("Eeh?");
            return;
        }
        // Maps population names to Population objects, taken from the namespace's "Population"
        // references.
        java.util.Hashtable temp = (java.util.Hashtable) env.getNamespace().
            getReferences().get("Population");
        // Strip trailing path segments until a known population name is found
        for (int i = ThatTarget.length(); i > -1; ) {
            // Drops trailing segments until a known name matches. For example, "a.b.popX.cells" is
            // tried first, then "a.b.popX". Once no dot is left, lastIndexOf returns -1 and the
            // loop ends with the link unchanged.
            ThatTarget = ThatTarget.substring(0, i);
            if (temp.containsKey(ThatTarget)) {
                Population Pop = (Population) temp.get(ThatTarget);
                PopulationNode Popnode = (PopulationNode) Pop.editorInfo;
                ControlPoint ctrl = prlnk.getControls()[j];
                Node oldTarget = (Node) ctrl.getTarget();
                if (oldTarget != null) {
                    oldTarget.removeListener(ctrl);
                }
                // The control's coordinates are copied from the node, so the link end jumps to it
                // at once instead of waiting for a node notification.
                ctrl.cx = Popnode.cx;
                ctrl.cy = Popnode.cy;
                ctrl.setTarget(Popnode);
                Popnode.addListener(ctrl);
                // Setting i to -1 ends the loop after the first match.
                i = -1;
            }
            else {
                i = ThatTarget.lastIndexOf(".");
            }
        }

        rerender();
        repaint();
    }

    public void confirmElementChanged(Object oldn, Object newn) {}

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    protected void PopupClickedPoint(ClickablePoint clickedPoint) {

    }

    /**
     * The point most recently chosen by a press or by addMenuNode. RemoveElement and
     * elementChanged act on this point.
     */
    public ClickablePoint getLastClicked() {
        return clickedPoint;
    }

    /**
     * Static, so the setting applies to every panel and to PopulationNode drawing at the same
     * time.
     */
    public static void setDisplayTexture(boolean Display) {
        TextureDisplay = Display;
        PopulationNode.TextureDisplay = Display;
    }

    public static boolean getDisplayTexture() {
        return TextureDisplay;
    }

    /**
     * Starts navigation. The anchor is stored in screen coordinates for panning and in model
     * coordinates. The release then pans or, if the mouse did not move, zooms out.
     */
    protected void RightClick(MouseEvent e) {
        dragX = e.getX();
        dragY = e.getY();
        realDragX = realX(dragX);
        realDragY = realY(dragY);
        navigating = true;
        System.out.println("navigating!");
    }
}
