/*
 * Shows a node's string content as a labelled text field and writes every edit straight back to
 * the node. Each insertion or removal in the field's document calls updateDisplayValue, which
 * keeps the previous text, stores the new text in value and in the node through confirm, and then
 * passes the old and new strings to the optional listener. Attribute-only changes are ignored.
 */
package selvimex;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import mivivia.sim.ElementChangedListener;

public class EditStringPanel extends EditPanel implements DocumentListener  {

  /**
   * Last text pushed to the node; it becomes the old value in the next change notification.
   */
  String value;
  JLabel paramLabel;
  JTextField paramValueField;
  ElementChangedListener ecl = null;

	public EditStringPanel(ObjectNode node) {
		super(node);

		// The node's content must be a String, or this cast throws ClassCastException.
		value = (String) node.getContent();

    paramLabel=new JLabel(node.getName());
		paramLabel.setPreferredSize(new Dimension(80, 32));
		paramLabel.setMinimumSize(new Dimension(10, 16));
		paramLabel.setFont(SelviMex.getDefaultFont());

    paramValueField=new JTextField(value);    
		paramValueField.setPreferredSize(new Dimension(200, 32));
		paramValueField.setMinimumSize(new Dimension(10, 16));
    // The listener is registered after the field gets its initial text, so building the panel
    // sends no change notification.
    paramValueField.getDocument().addDocumentListener(this);
		paramValueField.setFont(SelviMex.getDefaultFont());

		// Layout
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		setLayout(gb);

		// The label starts the row
    c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 10;
		c.weightx = 10.0;
		c.weighty = 5.0;
		add(paramLabel);
		gb.setConstraints(paramLabel, c);

		// The value field fills the rest of the row
		c.weightx = 20.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(paramValueField);
		gb.setConstraints(paramValueField, c);
  }

  //Part of the document listener
  public void insertUpdate(DocumentEvent e) {updateDisplayValue(e);}
  public void removeUpdate(DocumentEvent e) {updateDisplayValue(e);}
  public void changedUpdate(DocumentEvent e) {}

  public void setElementChangedListener(ElementChangedListener ecl) {
      this.ecl=ecl;
  }

	/**
	 * The old value is taken before the field is read, so the listener gets the text from before
	 * this edit and the text after it.
	 */
	public void updateDisplayValue(DocumentEvent e) {
    String oldvalue=value;
    value = paramValueField.getText();
    confirm();
    if (ecl!=null) ecl.elementChanged((Object)oldvalue,(Object)value);
	}

  public JTextField getTextField() {return(paramValueField);}

	public void confirm() {
		node.setContent(paramValueField.getText());
	}

	/**
	 * Sets the label and field sizes separately, then validate lays the panel out again so the new
	 * sizes take effect.
	 */
	public void setPreferredSize(Dimension dim1, Dimension dim2) {
		paramLabel.setPreferredSize(dim1);
		paramValueField.setPreferredSize(dim2);
		validate();
	}
}
