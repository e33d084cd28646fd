package selvimex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import mivivia.util.Namespace;

/**
 * Combo-box editor for an Enum node; a selection sets the value of val, the node's Enum, and
 * confirms it.
 */
public class EditEnumPanel extends EditPanel implements ActionListener {

	Namespace ns;
	mivivia.core.Enum val;

	public EditEnumPanel(Namespace ns, ObjectNode node) {
		super(node);
		val = (mivivia.core.Enum) node.getContent();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final JComboBox cb = (JComboBox) e.getSource();
		final String selectName = (String) cb.getSelectedItem();
		val.setValue(selectName);
		confirm();
	}

	@Override
	public void confirm() {
		node.setContent(val);
	}
}
