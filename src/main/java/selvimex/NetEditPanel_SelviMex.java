package selvimex;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import mivivia.core.NamedObject;
import mivivia.core.Set;
import mivivia.model.network.Network;
import mivivia.util.Namespace;

/**
 * The network canvas of SubnetsEditor_SelviMex: a double click on a node or a
 * link opens its editor in the side panel of the parent editor.
 */
public class NetEditPanel_SelviMex extends NetEditPanel implements ActionListener
{
    /**
     * The owner of the side panel: DisplaySide and HideSide go to it.
     */
    SubnetsEditor_SelviMex superParent;

    public NetEditPanel_SelviMex(Environment env, Network n, String path, SubnetsEditor_SelviMex parent)
    {
        super(env, n, path);
        superParent = parent;
    }

    /**
     * The point last clicked on the current panel (used when a ControlPoint
     * is made from the editor of a link).
     */
    public static ClickablePoint getLastClick()
    {
        // No panel recorded yet gives null.
        NetEditPanel p = BasicClickablePoint.getLastPanel();
        if (p == null)
            return null;
        return p.getLastClicked();
    }

    /**
     * Shows the editor of the clicked item in the side panel, with
     * "Save <Class>" and "Close" buttons.
     */
    protected void PopupClickedPoint(ClickablePoint cpt)
    {
        Object data = cpt.getData();
        // An item without data opens no editor and leaves clickedPoint as it was.
        if (data == null)
            return;
        // The item becomes the clicked point, so changes reported by its editor apply to it.
        clickedPoint = cpt;
        // Makes this panel the one getLastClick reads from.
        BasicClickablePoint.setLastPanel(this);
        Namespace ns = env.getNamespace();
        Set parentSet = (Set) cpt.getParentSet();
        ObjectNode on;
        String base = null;
        // Only an item in a set gets a path and an element type. Its data must then be a
        // NamedObject, or the cast fails. Path "net" and set "elements" give "net.elements".
        if (parentSet != null) {
            on = new ObjectNode(parentSet, data, this);
            on.setPath(path + "." + parentSet.getName(), ((NamedObject) data).getName());
            base = parentSet.getElementType();
        } else {
            on = new ObjectNode(data);
        }
        EditObjectPanel eop = new EditObjectPanel(ns, on, base, true, true);
        // This panel hears of the changes made in the editor.
        eop.addElementChangedListener(this);

        JPanel PanelEdit = new JPanel(new BorderLayout());
        int v = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED;
        int h = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;
        PanelEdit.add(new JScrollPane(eop, v, h), BorderLayout.CENTER);

        JPanel buttons = new JPanel(new BorderLayout());
        // "save" goes to the editor panel, not to this panel's actionPerformed.
        buttons.add(EditPanel.makeButton("Save " + Namespace.getShortClassName(data.getClass().getName()), "save", eop), BorderLayout.WEST);
        buttons.add(EditPanel.makeButton("Close", "close", this), BorderLayout.EAST);
        PanelEdit.add(buttons, BorderLayout.SOUTH);

        superParent.DisplaySide(PanelEdit);
    }

    public void actionPerformed(ActionEvent e)
    {
        // Other commands are ignored here.
        if (e.getActionCommand().equals("close")) {
            superParent.HideSide();
            // Redraws so the canvas shows what was changed in the editor.
            rerender();
            repaint();
        }
    }
}
