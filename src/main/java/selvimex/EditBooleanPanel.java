/*
 * Edits a Boolean node through one check box: the node's Boolean is read once into value, and each
 * click flips value, writes it back to the node as a new Boolean and notifies the registered
 * listener, if there is one.
 */
package selvimex;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import mivivia.sim.ElementChangedListener;

public class EditBooleanPanel extends EditPanel implements ActionListener {
    boolean value;
    JCheckBox chk=null;
    JLabel paramLabel;
    ElementChangedListener notifyParent = null;
    
    public EditBooleanPanel(ObjectNode node) {
    	this(node,node.getName());
    }

    public EditBooleanPanel(ObjectNode node, String label) {
    	super(node);
    	value =false;
		Boolean val = (Boolean)node.getContent();
		value = val.booleanValue();

    	this.setMinimumSize(new Dimension(200,32));
    	this.setPreferredSize(new Dimension(200,32));

    	chk = new JCheckBox(label,value);
    	chk.setMinimumSize(new Dimension(200,32));
    	chk.setPreferredSize(new Dimension(200,32));

    	chk.addActionListener(this);
    	add(chk);
    }

	/**
	 * Only one listener is kept, so a second call replaces the first.
	 */
	public void addElementChangedListener(ElementChangedListener p) {
		notifyParent = p;
	}

	public void actionPerformed(ActionEvent e) {
		// value is toggled rather than read from chk, so it stays in step only while clicks are
		// the sole way the box changes.
		value = ! value;
		node.setContent(new Boolean(value));
		if (notifyParent != null) {
		  notifyParent.elementChanged(node,node);
		}
	}
}
