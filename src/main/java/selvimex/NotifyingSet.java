/*
 * Extends the set-editing panel so that opening an element first notifies a parent
 * ElementChangedListener and then edits the element by one of three routes. A class registered in
 * SpecialEditors gets its special editor. Otherwise, under a SubnetsEditor_StandAlone parent, a
 * scrollable field editor with Save and Close buttons appears in the parent's side area. Any other
 * parent gets a popup editor that reports changes to it. The index-based popupEditor only forwards
 * the object to the listener.
 */
package selvimex;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import mivivia.sim.Editor;
import mivivia.sim.ElementChangedListener;
import mivivia.util.Namespace;

/**
 * Handles dealing with button for creating new Objects and editting the fields
 * of those objects
 */
public class NotifyingSet extends EditSetPanel {
	protected ElementChangedListener notifyParent;

	public  NotifyingSet (ObjectNode node, ElementChangedListener ecl) {
		super(node);
		notifyParent = ecl;
	}

	public NotifyingSet(Namespace ns, ObjectNode node, ElementChangedListener ecl) {
		super(ns,node);
		notifyParent = ecl;

	}

  public void popupEditor(Namespace ns, ObjectNode ne, String base) {
	Editor specialEditor = SpecialEditors.get(ne.getContent().getClass().getName());
	// The element is passed as both old and new value before any editor opens.
	notifyParent.elementChanged(ne.getContent(), ne.getContent());

  	if(specialEditor == null) {
		if(notifyParent instanceof SubnetsEditor_StandAlone) {
			EditObjectPanel eop = new EditObjectPanel( ns, ne, baseClass,true, true);
			JPanel PanelEdit = new JPanel(new BorderLayout());
			int v = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED;
			int h = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;
			JScrollPane jsp = new JScrollPane(eop, v, h);
			PanelEdit.add(jsp, BorderLayout.CENTER);

			JPanel buttons = new JPanel();
			buttons.setLayout(new BorderLayout());	

			new String();
                                        // Captured for the Close handler, which hides the side
                                        // panel and then repeats the notification.
                                        Object obj0  = ne.getContent();
			// The Save label uses the short class name of the node name, and the editor panel
			// handles the save command.
			buttons.add(EditObjectPanel.makeButton("Save " + Namespace.getShortClassName( ne.getName()),    "save",eop), BorderLayout.WEST);
			buttons.add(EditObjectPanel.makeButton("Close",    "close",  new ActionListener()  {
				public void actionPerformed(ActionEvent e) {
					((SubnetsEditor_StandAlone) notifyParent).HideSide();
					notifyParent.elementChanged(obj0, obj0);
					}
                                        }), BorderLayout.EAST);	
			PanelEdit.add(buttons,BorderLayout.SOUTH);

		      	((SubnetsEditor_StandAlone) notifyParent).DisplaySide(PanelEdit);
    		} else {
			EditObjectPanel eop = new EditObjectPanel( ns, ne, baseClass,false, true);
	    		eop.addElementChangedListener(notifyParent);
			eop.popup();
		}
	} else {
		specialEditor.editObject(ne.getContent(),ne.getPath(),this);
	}
  }

  protected String NameBorder() { return baseClass + "s"; }

  protected void popupEditor(int i, Object o) {
	notifyParent.elementChanged(o,o);
  }
}
