/*
 * A network edit panel for animations in which right-clicks act only on population nodes. A
 * subnetwork click changes the selection in the parent SubnetsEditor_Animation, while a probe or
 * real population opens a side panel showing its rendering plus Expand, Close, Reduce and Refresh
 * buttons. Those buttons resize or hide the side area through the parent and, when the rendering
 * is a PlusMinusPanel, pass the same action on to it. eop keeps the most recent rendering, so the
 * buttons always act on the last one opened.
 */
package selvimex;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import mivivia.core.NamedObject;
import mivivia.model.network.Network;
import mivivia.model.network.Probe;
import mivivia.model.network.RealPopulation;
import mivivia.model.network.SubNetwork;
import mivivia.sim.run.PlusMinusPanel;

public class NetEditPanel_Animation extends NetEditPanel implements ActionListener
{
    SubnetsEditor_Animation superParent;
    JPanel eop;
    public NetEditPanel_Animation(Environment env, Network np, String path, SubnetsEditor_Animation parent)
    {
        super(env,np, path);
        superParent=parent;
    }
    /**
     * right click on popup anything except population node when working with animations
     * is meaningless.. hence it's wiped out from the context menu
     */
    protected void PopupClickedPoint(ClickablePoint cp) {

        if (cp instanceof PopulationNode) {
            Object data = ((PopulationNode)cp).getData();

            if (data instanceof SubNetwork) {
                // The selection key is this panel's path plus the subnetwork name, so path
                // "MAIN.net" and name "sub1" give "MAIN.net.sub1".
                superParent.SetSelection(path+"."+((SubNetwork)data).getName());
            }
            else if (data instanceof Probe || data instanceof RealPopulation) {

                System.out.println("Path : "+path);

                eop = buildProbeRendering(((NamedObject)data).getName());

                JPanel PanelEdit = new JPanel(new BorderLayout());
                int v = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED;
                int h = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;
                JScrollPane jsp=new JScrollPane(eop, v, h);
                PanelEdit.add(jsp,BorderLayout.CENTER);
                JPanel buttons=new JPanel();

                buttons.setLayout(new BoxLayout(buttons,BoxLayout.X_AXIS));
                buttons.add(EditPanel.makeButton("Expand","expand",this));
                buttons.add(EditPanel.makeButton("Close","close",this));
                buttons.add(EditPanel.makeButton("Reduce","reduce",this));
                buttons.add(EditPanel.makeButton("Refresh","refresh",this));

                PanelEdit.add(buttons,BorderLayout.SOUTH);

                superParent.DisplaySide(PanelEdit);
                // The rendering is opened only after it has been placed in the side area.
                if (eop instanceof PlusMinusPanel)
                    ((PlusMinusPanel)eop).Open();

            }

        }

}


    /**
     * The commands are tested one after another rather than with else-if, which is harmless
     * because each button sends exactly one command; Refresh also asks the parent to Reduce before
     * refreshing the rendering.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getActionCommand().equals("close"))
        {
            superParent.HideSide();
            if (eop instanceof PlusMinusPanel)
                ((PlusMinusPanel)eop).Close();
        }
        if (e.getActionCommand().equals("expand"))
        {
            superParent.Expand();
            if (eop instanceof PlusMinusPanel)
                ((PlusMinusPanel)eop).Expand();
        }
        if (e.getActionCommand().equals("reduce"))
        {
            superParent.Reduce();
            if (eop instanceof PlusMinusPanel)
                ((PlusMinusPanel)eop).Reduce();
        }
        if (e.getActionCommand().equals("refresh"))
        {
            superParent.Reduce();
            if (eop instanceof PlusMinusPanel)
                ((PlusMinusPanel)eop).Refresh();
        }
    }


    /**
     * Each control point is added to cp with its parent cleared; the first one is then tied to the
     * source node and the last one to the target node, each also listening to its node, and only
     * after that are all parents set to the link.
     */
    protected void SetTargetControls(Link nd, Node ndSource, Node ndTarget) {

        ControlPoint[] cpts = ((Link)nd).getControls();
        for (int i=0;i<cpts.length;i++) {
            cp.add(cpts[i]);
            cpts[i].setParent(null);
        }

        if (ndSource != null) {
            cpts[0].setTarget(ndSource);
            ndSource.addListener(cpts[0]);
        }
        if (ndTarget != null) {
            cpts[cpts.length-1].setTarget(ndTarget);
            ndTarget.addListener(cpts[cpts.length-1]);
        }

        for (int i=0;i<cpts.length;i++) {
            cpts[i].setParent(nd);
        }

    }
    public JPanel buildProbeRendering(String name)
    {
      // Drops everything up to and including the last "MAIN." (five characters) from the path, so
      // path "MAIN.net" with name "p1" asks the parent for "net.p1"; without "MAIN." the bare name
      // is used.
      int i = path.lastIndexOf("MAIN.");
      if(i == -1)
        return superParent.buildProbeRendering(name);
        else
          return superParent.buildProbeRendering(path.substring(i + 5) + "." + name);

    } //end buildProbeRendering

}
