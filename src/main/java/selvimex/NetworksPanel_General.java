/*
 * Specialises NotifyingSet for a set of networks: neither popupEditor opens an editor, and each
 * tells the listener which Network was picked. A selection is reported with the tag
 * NetworksPanel_General and a removal with NetworksPanel_General_Remove, so the listener can tell
 * them apart.
 */
package selvimex;

import java.awt.Dimension;

import javax.swing.JComponent;

import mivivia.core.Nameable;
import mivivia.model.network.Network;
import mivivia.sim.ElementChangedListener;
import mivivia.util.Namespace;

/**
 * Set panel for networks that reports selected and removed networks
 * to the parent listener.
 */

public class NetworksPanel_General extends NotifyingSet {

	public NetworksPanel_General(ObjectNode node, ElementChangedListener ecl) {
		super(node,ecl);
	}

	public NetworksPanel_General(Namespace ns, ObjectNode node, ElementChangedListener ecl){
		super(ns,node,ecl);
	}

	public void popupEditor(Namespace ns, ObjectNode ne, String base) {
		notifyParent.elementChanged("NetworksPanel_General", (Network)ne.getContent());
	}

	protected void SetDefaultSize(JComponent pane) {
		pane.setMinimumSize(new Dimension(40, 30));
		pane.setPreferredSize(new Dimension(40,40));
	}

	protected void popupEditor(int i, Object o) {
		Network n = null;
		// Any non-zero index is shifted down by one, so 0 and 1 both address the first element. An
		// empty set reports a null network.
		if(i!=0) i -=1;
		if(elements.size() !=0) {
			Object ob = elements.elementAt(i);
			ObjectNode ne = new ObjectNode(theparent,ob, this);
			if(ob instanceof Nameable) {
				ne.setPath(node.getPath(), ((Nameable)ob).getName());
			} else {
				ne.setPath(node.getPath(), baseClass + "_" + i);
			}
			n = (Network) ne.getContent();
		}

		notifyParent.elementChanged("NetworksPanel_General_Remove", n);
	}

}
