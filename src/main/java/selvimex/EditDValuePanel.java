/*
 * Edits a DValue node through a slider, a decimal text field and a unit combo box laid out in one
 * GridBag row. makeSlider takes the slider's range from the standard unit matching the value's
 * unit. Typing in the field sets val, moves the slider and stores val in the node. Moving the
 * slider writes its integer position into the field, which then runs the same path. The busy flag
 * stops the slider listener from writing back into the field while that update runs.
 */
package selvimex;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import mivivia.core.DValue;
import mivivia.core.Unit;
import mivivia.util.Namespace;

public class EditDValuePanel extends EditPanel
    implements ActionListener,DocumentListener {
    Namespace ns;
    DValue val;
    double min, max;
    DecimalField paramValueField;
    JSlider slider;

    public EditDValuePanel(Namespace ns, ObjectNode node) {
	super(node);
	val = (DValue)node.getContent();
	slider = makeSlider(node.getName(), val);
	this.ns = ns;
    }
    boolean busy=false;
    public JSlider makeSlider(String title, DValue value) {
	JLabel paramLabel = new JLabel(title);
	Unit unit = Unit.getStandardUnit(value.unit.getTargetName());
	min = unit.getMinValue();
	max = unit.getMaxValue();
	paramLabel.setPreferredSize(new Dimension(80,32));
	paramLabel.setMinimumSize(new Dimension(10,32));

	paramValueField = new DecimalField(value.getValue(),10);
	paramValueField.getDocument().addDocumentListener(this);
	paramValueField.setPreferredSize(new Dimension(40,32));
	paramValueField.setMinimumSize(new Dimension(10,32));

	// The slider works in whole numbers: min, max and the value are truncated to int, so a value
	// of 2.7 on a 0 to 10 range sits at position 2.
	slider = new JSlider((int)min,(int)max,(int)value.getValue());
	slider.addChangeListener(new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
		    if (!busy) {
				// A slider move puts a whole number into the field, so after a drag a value such
				// as 2.7 is replaced by 2 or 3.
				paramValueField.setValue(slider.getValue());
		    }
		}
	    });
	slider.setBorder(BorderFactory.createEmptyBorder(0,0,10,0));
	slider.setPreferredSize(new Dimension(100,32));
	slider.setMinimumSize(new Dimension(10,32));	// Add positioned label components to the panel.
	GridBagLayout gb = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
        setLayout(gb);
        c.fill = GridBagConstraints.HORIZONTAL;
	c.gridx = 0;c.weightx=5;
        this.add(paramLabel);
	gb.setConstraints(paramLabel, c);
	c.weightx=10;
	c.gridx = 1;
	this.add(slider);
	gb.setConstraints(slider, c);

	c.weightx=5;
	c.gridx = 2;
	this.add(paramValueField);
	gb.setConstraints(paramValueField, c);


	String unitFamilyName = Unit.getUnitFamily(value.unit.getTargetName());
	Hashtable unitList = Unit.getStandardUnits(unitFamilyName);
	JComboBox comboBox = makeComboBox(unitList, val.getUnitRef().getTargetName(), this);
	c.gridx = 3;
        this.add(comboBox);
	gb.setConstraints(comboBox, c);


	return slider;
    }


    /** Implementation of DocumentListener **/
    public void insertUpdate(DocumentEvent e) {
	updateDisplayValue(e);
    }
    public void removeUpdate(DocumentEvent e) {
	updateDisplayValue(e);
    }
    public void changedUpdate(DocumentEvent e) {
    }
    public void updateDisplayValue(DocumentEvent e) {
	busy = true;
	// This runs on every insert or remove, so partial text is stored at once; typing 12 first
	// stores 1 in val and in the node.
	val.setValue(paramValueField.getValue());
	slider.setValue((int)val.getValue());
	// Now update gui model...
	confirm();
	busy = false;
    }
    /**
     * newob is not read; the field is reset from val's own value before the normal update runs.
     */
    public void updateDisplay(Object newob) {
	paramValueField.setValue(val.getValue());
	updateDisplayValue(null);
    }

    /**
     * The unit chosen in the combo box becomes val's unit; the "<not set>" entry leaves it as it was.
     */
    public void actionPerformed(ActionEvent e) {
	JComboBox cb = (JComboBox)e.getSource();
    	String selectName = (String)cb.getSelectedItem();
    	// Only the unit name is changed here; the number held in val is not touched by this
    	// method.
    	if (cb.getSelectedIndex()>0) val.getUnitRef().setTargetName(selectName);
    }

    public void confirm() {
        // The same DValue object is stored back into the node.
        node.setContent(val);
    }
}
