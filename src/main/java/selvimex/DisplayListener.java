/*
 * Relays edits from DisplayPanel widgets back to that panel: the type string given at construction
 * picks which setParam overload is called with the stored title, and whether refresh follows.
 * Document edits, action events and checkbox item events each dispatch on the same type names.
 * Constructors that take no field create an empty one, so those listeners send empty text.
 */
package selvimex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * DisplayListener
 */

public class DisplayListener implements DocumentListener, ActionListener, ItemListener {

    DisplayPanel disp;
    String title;
    JTextField paramField;
    String type;
    JSlider slider;
    /**
     * Passed on only by "List" listeners, as the last setParam argument.
     */
    int index;


/*****************************************************************************
 * Constructor
 *****************************************************************************/

    public DisplayListener(DisplayPanel dp, String ptitle, String ptype) {
        disp = dp;
        title = ptitle;
        // A fresh empty field has scroll offset 0, so a "Text" or "List" listener built here sends
        // "" and offset 1.
        paramField = new JTextField();
        type = ptype;
    }


    public DisplayListener(DisplayPanel dp, String ptitle,
			   JTextField pField, String ptype) {
        disp = dp;
        title = ptitle;
        paramField = pField;
        type = ptype;
    }


    public DisplayListener(DisplayPanel dp, String ptitle,
			   JTextField pField, String ptype, int i) {
        disp = dp;
        title = ptitle;
        paramField = pField;
        type = ptype;
        index = i;
    }


    public DisplayListener(DisplayPanel dp, String ptitle,
			   String ptype, int i) {
        disp = dp;
        title = ptitle;
        paramField = new JTextField();
        type = ptype;
        index = i;
    }

    public DisplayListener(DisplayPanel dp, String ptitle,
			   JTextField pField, String ptype, JSlider sder) {
	disp = dp;
        title = ptitle;
        paramField = pField;
        type = ptype;
        slider = sder;
    }


/******************************************************************************
 * DocumentListener methods
 *****************************************************************************/

    public void insertUpdate(DocumentEvent e) {
        updateDisplayValue(e);
    }


    public void removeUpdate(DocumentEvent e) {
        updateDisplayValue(e);
    }


    /**
     * Attribute changes do not alter the text, so nothing is sent.
     */
    public void changedUpdate(DocumentEvent e) {
    }


    /**
     * Runs on every inserted or removed character, so typing "12" sends two updates, first "1" and
     * then "12".
     */
    public void updateDisplayValue(DocumentEvent e) {

        if (type.equals("Text")) {
            // The scroll offset is sent one-based: an unscrolled field reports 0 and sends 1.
            disp.setParam(title, paramField.getText(),
			  paramField.getScrollOffset() + 1);
            disp.refresh();
        } else if (type.equals("Button")) {
            // DisplayPanel passes a null field for buttons built before any text field exists;
            // then an empty string is sent.
            if (paramField != null)
                disp.setParam(title, paramField.getText());
            else
                disp.setParam(title, "");
            disp.refresh();
        } else if (type.equals("List")) {
            disp.setParam(title, paramField.getText(),
			  paramField.getScrollOffset() + 1, index);
            disp.refresh();
        } else if (type.equals("Digit")) {
            // DisplayPanel gives the "Digit" type only to DecimalField fields; text that does not
            // parse, such as a lone "-", sends 0.0.
            disp.setParam(title, ((DecimalField) paramField).getValue());
            disp.refresh();
        } else if (type.equals("CheckBox") || type.equals("ComboBox")) {
	    // Do nothing
        } else
            System.err.println("DisplayListener Error " + type);
    }


/******************************************************************************
 * ActionListener methods
 *****************************************************************************/

    public void actionPerformed(ActionEvent e) {
        if (type.equals("Text")) {
            disp.setParam(title, paramField.getText(),
			  paramField.getScrollOffset() + 1);
            disp.refresh();
        } else if (type.equals("Button")) {
            if (paramField != null)
                disp.setParam(title, paramField.getText());
            else
                disp.setParam(title, "");
            disp.refresh();
        } else if (type.equals("List")) {
            disp.setParam(title, paramField.getText(),
			  paramField.getScrollOffset() + 1, index);
            disp.refresh();
        } else if (type.equals("Digit")) {
            disp.setParam(title, ((DecimalField) paramField).getValue());
            disp.refresh();
        } else if (type.equals("Browse")) {
            disp.setParam(title, "");
            disp.refresh();
        } else if (type.equals("CheckBox")) {
	    // Do nothing
        } else if (type.equals("ComboBox")) {
	    // The source is the combo box itself, which displayComboBox fills with Strings; no refresh
	    // follows this update.
	    JComboBox cb = (JComboBox) e.getSource();
	    String selectName = (String) cb.getSelectedItem();
	    disp.setParam(title, selectName);
        } else
            System.err.println("DisplayListener Error " + type);
    }

/******************************************************************************
 * ItemListener methods
 *****************************************************************************/

    public void itemStateChanged(ItemEvent e) {
	// Only checkboxes are handled; each box has its own listener and title, and no refresh
	// follows.
	if (type.equals("CheckBox")) {
	    if (e.getStateChange() == ItemEvent.DESELECTED)
		disp.setParam(title, "deselected");
	    else
		disp.setParam(title, "selected");
        }
    }
}
