/*
 * Builds rows of parameter widgets: each display method creates a label and a control in a
 * fixed-width row and wires a DisplayListener that calls back into this panel's setParam overloads
 * and refresh. The title field and the paramValueField or paramTextField references are
 * overwritten by the calls that set them, so they refer to the latest such widget, and button rows
 * pick up whichever text field was current when they were built. Sliders, combo boxes, text areas
 * and list rows are returned so the caller can keep them. The base setParam and confirm only print
 * a message.
 */
package selvimex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * DisplayPanel
 */

public  class DisplayPanel extends JPanel {

    /**
     * Overwritten by most display calls; each listener keeps its own copy of the title, so a later
     * change does not retitle earlier rows.
     */
    String title;


    DecimalField paramValueField; // The value for double and int's
    JTextField paramTextField;
    ConverterRangeModel sliderModel;
    JSlider slider;
    JCheckBox checkbutton1, checkbutton2;

/*****************************************************************************
 * Constructor
 *****************************************************************************/

    public DisplayPanel () {

        // Rows are added with no constraint, which BorderLayout places in the center region.
        setLayout(new BorderLayout());
    }


    public void refresh() {
        // Removes every child component; DisplayListener calls this after text, digit, button and
        // browse updates.
        removeAll();
    }


    public void displayDouble(String disptitle, double value) {

        title = disptitle;

	JLabel paramLabel = new JLabel(title);
        paramValueField = new DecimalField(value, 10);
        // Only a document listener is attached, so each keystroke sends the parsed value and Enter
        // sends nothing extra.
        paramValueField.getDocument().addDocumentListener(
	    new DisplayListener(this, title, paramValueField, "Digit"));




        JPanel parameterPane = createPanel();
        parameterPane.add(paramLabel);
        parameterPane.add(paramValueField);
        add(parameterPane);
    }


    public void displayInteger(String disptitle, int value) {
        title = disptitle;
	JLabel paramLabel = new JLabel(title);
        // The int widens to the double constructor, so 5 shows as "5.0".
        paramValueField = new DecimalField(value, 10);
        // Both listeners are attached, so Enter resends the value the last edit already sent.
        paramValueField.addActionListener(
	  new DisplayListener(this, title, paramValueField, "Digit"));
        paramValueField.getDocument().addDocumentListener(
            new DisplayListener(this, title, paramValueField, "Digit"));
        JPanel parameterPane = createPanel();
        parameterPane.add(paramLabel);
        parameterPane.add(paramValueField);
        add(parameterPane);
    }

    public JSlider displaySliderDouble(String disptitle, double value,
				       double min, double max) {
	title = disptitle;

	JLabel paramLabel = new JLabel(title);
	JLabel paramLabelEmpty = new JLabel("");
	paramValueField = new DecimalField(value, 10);
	sliderModel = new ConverterRangeModel();
	sliderModel.setDoubleValue(value);
	Double dmin = new Double(min);
	Double dmax = new Double(max);
	// Bounds are truncated to int: min 0.5 and max 99.9 become 0 and 99.
	sliderModel.setMaximum(dmax.intValue ());
	sliderModel.setMinimum(dmin.intValue ());
	slider = new JSlider(sliderModel);
	final ConverterRangeModel model = sliderModel;
	final DecimalField field = paramValueField;
	// Each model change sends the double value and copies it into the text field, keeping the two
	// in step.
	sliderModel.addChangeListener(new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
                    setParam(disptitle, model.getDoubleValue());
                    field.setValue(model.getDoubleValue());
        	}
	});
	slider.setBorder(BorderFactory.createEmptyBorder(0,0,10,0));
	// Enter in the field sends the typed value through a "Digit" listener that is also handed the
	// slider.
	paramValueField.addActionListener
	    (new DisplayListener(this, title, paramValueField,
				 "Digit", slider));

	JPanel parameterPane = createPanel();
	// Two-by-two grid: label and field on top, an empty label under the label so the slider sits
	// under the field.
	parameterPane.setLayout(new GridLayout(2,2));
	parameterPane.add(paramLabel);
	parameterPane.add(paramValueField);
	parameterPane.add(paramLabelEmpty);
	parameterPane.add(slider);
	this.add(parameterPane);
	return slider;
    }


    public JSlider displaySliderInteger(String disptitle, int value) {
	title = disptitle;

        JLabel paramLabel = new JLabel(title);
	JLabel paramLabelEmpty = new JLabel("");

	// The range is fixed at 0 to 10000; JSlider rejects a starting value outside it with
	// IllegalArgumentException.
	int min = 0;
	int max = 10000;
	// Shows 42 as "42.0" at first and as "42" after the first slider move, since the listener uses
	// setValue(int).
	paramValueField = new DecimalField(value, 10);
	slider = new JSlider(min, max, value);
	final JSlider intSlider = slider;
	final DecimalField field = paramValueField;
	// Sends the slider's int through setParam(String, int) on every change, including each step of
	// a drag.
	slider.addChangeListener(new ChangeListener() {
	    public void stateChanged(ChangeEvent e) {
        	setParam(disptitle, intSlider.getValue());
                field.setValue(intSlider.getValue());
    	    }
	});

	slider.setBorder(BorderFactory.createEmptyBorder(0,0,10,0));
        paramValueField.addActionListener
	    (new DisplayListener(this, title, paramValueField,
				 "Digit", slider));

        JPanel parameterPane = createPanel();
	parameterPane.setLayout(new GridLayout(2,2));
        parameterPane.add(paramLabel);
	parameterPane.add(paramValueField);
	parameterPane.add(paramLabelEmpty);
	parameterPane.add(slider);


        this.add(parameterPane);

	return slider;
    }

    public void displayString(String disptitle, Object value) {
        displayString(disptitle, value, 0, "");
    }

    public void displayString(String disptitle, Object value, int scrollOffset) {
        displayString(disptitle, value, scrollOffset, "");
    }

    public void displayString(String disptitle, Object value, int scrollOffset, String option) {

        title = disptitle;

        JLabel paramLabel = new JLabel(title);



        // value must be a String or null; any other type throws ClassCastException.
        String val = (String) value;


        if (val == null) val = new String("");

        // Columns equal the text length, so "abc" gives a three-column field and an empty string
        // gives zero.
        paramTextField = new JTextField(val, val.length());

        // Document and action listeners both use type "Text", so each edit and each Enter send the
        // current text.
        paramTextField.getDocument().addDocumentListener(
	    new DisplayListener(this, title, paramTextField, "Text"));

        Rectangle r = new Rectangle(paramTextField.getColumns() - scrollOffset, 1);




        paramTextField.addActionListener
	    (new DisplayListener(this, title, paramTextField, "Text"));

        JPanel parameterPane = createPanel();

        parameterPane.add(paramLabel);
        parameterPane.add(paramTextField);
        add(parameterPane);
    }

    public JTextArea displayText(String disptitle, String value) {
	return displayText(disptitle, value, "");
    }

    public JTextArea displayText(String disptitle, String value, String option) {
        title = disptitle;

        JLabel paramLabel = new JLabel(title);

        JTextArea textArea = new JTextArea(value);
	textArea.setLineWrap(true);
	textArea.setWrapStyleWord(true);
	textArea.setEditable(true);

	JScrollPane areaScrollPane = new JScrollPane(textArea);

	// "small" gives a 50-pixel-high scroll area and any other option 200; option must not be null.
	if (option.equals ("small")) {
	    areaScrollPane.setPreferredSize(new Dimension(300, 50));
	}
	else areaScrollPane.setPreferredSize(new Dimension(300, 200));

	this.add(areaScrollPane);
	return textArea;
    }

    public void displayLocation(String disptitle, String value) {
	displayLocation(disptitle, value, 0);
    }

    public void displayLocation(String disptitle, String value, int scrollOffset) {
        title = disptitle;
        String val = value;

        if (val == null) val = new String("");

        paramTextField = new JTextField(val, val.length());
        paramTextField.addActionListener
	    (new DisplayListener(this, title, paramTextField, "Text"));
        paramTextField.getDocument().addDocumentListener
	    (new DisplayListener(this, title, paramTextField, "Text"));
        // Stored on the field, so its listeners read it back and send it plus one.
        paramTextField.setScrollOffset(scrollOffset);

        JButton button = null;

	button = new JButton(" Set " + title);

        // The button label has a leading space and the listener title has none: title "File" gives
        // button " Set File" and parameter "SetFile", sent with an empty value.
        button.addActionListener
	    (new DisplayListener(this, ("Set" + title), paramTextField, "Browse"));
        button.setFocusPainted(false);

        JPanel parameterPane = createWidePanel();

	parameterPane.add(button);
        parameterPane.add(paramTextField);

	add(parameterPane);
    }


    public JComboBox displayComboBox(String disptitle, String initVal, Hashtable list) {
	return displayComboBox(disptitle, initVal, list, "");
    }

    public JComboBox displayComboBox(String disptitle, String initVal,
				     Hashtable list, String width) {
        int i;
	int index = 0; // default first in the list;
	// Only the keys are shown; the table's values are not read.
	String possibilities[] = new String[list.size()];
	i = 0;
	// Hashtable key order is unspecified, so item order and the chosen index follow that order.
	for(Enumeration keys = list.keys(); keys.hasMoreElements(); i++) {
	    String elem = (String)keys.nextElement();
	    possibilities[i] = new String(elem);
	    // Keeps the last key ending with initVal: keys "a.Net" and "b.Node" with initVal "Node"
	    // select "b.Node"; no match keeps index 0.
	    if (elem.endsWith(initVal)) index = i;
	}
        JComboBox comboBox = new JComboBox(possibilities);
	// Selected before the listener is added, so the starting choice fires no event; with an empty
	// table index 0 is out of range and JComboBox throws IllegalArgumentException.
	comboBox.setSelectedIndex(index);

	comboBox.addActionListener(
    	    new DisplayListener(this, disptitle, "ComboBox"));
	JPanel parameterPane;

	if (width.equals("wide")) {
	    parameterPane = createWidePanel();
	    parameterPane.setLayout(new BoxLayout(parameterPane, BoxLayout.X_AXIS));
	    parameterPane.setMaximumSize(new Dimension(500,1000));
	    comboBox.setMaximumSize(new Dimension(500,1000));
	    // In the wide layout the drop-down lists up to 500 entries before it scrolls.
	    comboBox.setMaximumRowCount(500);
	} else parameterPane = createPanel();

	JLabel paramLabel = new JLabel(disptitle);
	paramLabel.setHorizontalAlignment(SwingConstants.CENTER);

	parameterPane.add(paramLabel);
	parameterPane.add(comboBox);
	add(parameterPane);
	return comboBox;
    }


    public void displayTwoExclusiveCheckButtons(String disptitle,
						      String disptitle2,
						      boolean button1active) {
	// No ButtonGroup joins the boxes, so Swing does not keep them exclusive; the
	// updateExclusionBox methods let the caller do that.
	checkbutton1 = new JCheckBox(disptitle);
        checkbutton2 = new JCheckBox(disptitle2);

	// Set before the item listeners are added, so the starting state sends no parameter.
	if (button1active) checkbutton1.setSelected(true);
	else checkbutton2.setSelected(true);

	checkbutton1.addItemListener(
    	    new DisplayListener(this, disptitle, "CheckBox"));
    	checkbutton2.addItemListener(
    	    new DisplayListener(this, disptitle2, "CheckBox"));

	JPanel parameterPane = createPanel();
        parameterPane.add(checkbutton1);
        parameterPane.add(checkbutton2);
        add(parameterPane);
    }


    /**
     * Both update methods take the first box's state: true selects box 1 and clears box 2, false
     * does the reverse, so one flag passed to both keeps them opposite. Each actual change fires
     * that box's item listener, and both need displayTwoExclusiveCheckButtons to have run first.
     */
    public void updateExclusionBox1(boolean buttonActive) {

	if (buttonActive) {
	    if (!checkbutton1.isSelected()) checkbutton1.setSelected(true);
	} else {
	    if (checkbutton1.isSelected()) checkbutton1.setSelected(false);
        }
    }

    public void updateExclusionBox2(boolean buttonActive) {

	if(buttonActive) {
	    if (checkbutton2.isSelected()) checkbutton2.setSelected(false);
	} else {
	    if (!checkbutton2.isSelected()) checkbutton2.setSelected(true);
	}
    }

    public void displayButton(String disptitle) {
	displayButton(disptitle, "left");
    }

    public void displayButton(String disptitle, String pos) {
        title = disptitle;
        JLabel paramLabel = new JLabel("");

        JButton button = null;
        button = new JButton(title);
        // paramTextField is whatever field displayString, displayLocation or displayList created
        // last, or null; a click sends that field's text at click time, or "" when null.
        button.addActionListener
	    (new DisplayListener(this, title, paramTextField, "Button"));
        button.setFocusPainted(false);

        JPanel parameterPane = createPanel();
	// "right" puts the empty spacer label before the button, "left" after it; any other value
	// leaves the button alone in the row.
	if (pos.equals("right"))
	    parameterPane.add(paramLabel);
        parameterPane.add(button);
	if (pos.equals("left"))
	    parameterPane.add(paramLabel);
        add(parameterPane);
    }


    public void displayTwoButton(String disptitle, String disptitle2) {

        JButton button = null;
        JButton button2 = null;

        button = new JButton(disptitle);
        button2 = new JButton(disptitle2);

        // Both buttons share the latest text field, so each sends its own title with the same
        // text.
        button.addActionListener
	    (new DisplayListener(this, disptitle, paramTextField, "Button"));
        button2.addActionListener
	    (new DisplayListener(this, disptitle2, paramTextField, "Button"));

        button.setFocusPainted(false);
        button2.setFocusPainted(false);

        JPanel parameterPane = createPanel();

        parameterPane.add(button);
        parameterPane.add(button2);
        add(parameterPane);
    }


    public JPanel displayList(String nametitle, String dispname,
			      String disptitle2, String disptitle3,
			      int index, String option) {
	// Same as the full form with scroll offset 0.
	return displayList(nametitle, 0, dispname, disptitle2, disptitle3, index, option);
    }

    public JPanel displayList(String nametitle, int scrollOffset, String dispname,
			      String disptitle2, String disptitle3,
			      int index, String option) {

        JButton button2 = null;
        JButton button3 = null;

        button2 = new JButton(disptitle2);
        button3 = new JButton(disptitle3);

        if (dispname == null) dispname = new String("");

        paramTextField = new JTextField(dispname, dispname.length());
        // Each edit sends nametitle, the text, the offset plus one, and index.
        paramTextField.getDocument().addDocumentListener
	    (new DisplayListener(this, nametitle, paramTextField, "List", index));
        paramTextField.setScrollOffset(scrollOffset);

        // The buttons' listeners get fresh empty fields, so a click sends its title, "", 1 and
        // index.
        button2.addActionListener
	    (new DisplayListener(this, disptitle2, "List", index));
        button3.addActionListener
	    (new DisplayListener(this, disptitle3, "List", index));

        button2.setFocusPainted(false);
        button3.setFocusPainted(false);

        JPanel parameterPane = createWidePanel();
	parameterPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,5));
	// The grid replaces the box layout set by createWidePanel, giving three equal cells.
	parameterPane.setLayout(new GridLayout(1,3));

        parameterPane.add(paramTextField);
        parameterPane.add(button2);
        parameterPane.add(button3);

	// The row is returned, not added to this panel; the caller places it.
	return parameterPane;
    }


    public void displayTitle(String disptitle) {
        title = disptitle;
        JLabel paramLabel = new JLabel(title);

        JPanel parameterPane = createPanel();

        parameterPane.add(paramLabel);
        add(parameterPane);
    }


    public void displayTwoTitles(String disptitle, String disptitle2) {
        title = disptitle;
        JLabel paramLabel = new JLabel(disptitle);
        JLabel paramLabel2 = new JLabel(disptitle2);

        JPanel parameterPane = createPanel();

        parameterPane.add(paramLabel);
        parameterPane.add(paramLabel2);
        add(parameterPane);
    }

    public JPanel createPanel() {
	JPanel parameterPane = new JPanel() {
            // Minimum equals the fixed preferred size, so a BoxLayout parent never shrinks the row
            // below 300 pixels wide.
            public Dimension getMinimumSize() {
                Dimension d = getPreferredSize();
                return d;
            }

            // Width is fixed at 300 whatever the contents; height follows the children.
            public Dimension getPreferredSize() {
                Dimension d = super.getPreferredSize();
                return new Dimension(300, d.height);
            }

            // Width may grow to the inherited limit while height stays at the natural preferred
            // height, so rows stretch sideways only.
            public Dimension getMaximumSize() {
                Dimension d = super.getPreferredSize();
                Dimension p = super.getMaximumSize();
                return new Dimension(p.width, d.height);
            }
	};
	parameterPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,5));
	parameterPane.setLayout(new BoxLayout(parameterPane, BoxLayout.X_AXIS));
	return parameterPane;
    }

    /**
     * Same as createPanel with a preferred width of 500.
     */
    public JPanel createWidePanel() {
	JPanel parameterPane = new JPanel() {
            public Dimension getMinimumSize() {
                Dimension d = getPreferredSize();
                return d;
            }

            public Dimension getPreferredSize() {
                Dimension d = super.getPreferredSize();
                return new Dimension(500, d.height);
            }

            public Dimension getMaximumSize() {
                Dimension d = super.getPreferredSize();
                Dimension p = super.getMaximumSize();
                return new Dimension(p.width, d.height);
            }
	};
	parameterPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,5));
	parameterPane.setLayout(new BoxLayout(parameterPane, BoxLayout.X_AXIS));
	return parameterPane;
    }

    /**
     * Same as createPanel with a preferred width of 600.
     */
    public JPanel createVeryWidePanel() {
	JPanel parameterPane = new JPanel() {
            public Dimension getMinimumSize() {
                Dimension d = getPreferredSize();
                return d;
            }

            public Dimension getPreferredSize() {
                Dimension d = super.getPreferredSize();
                return new Dimension(600, d.height);
            }

            public Dimension getMaximumSize() {
                Dimension d = super.getPreferredSize();
                Dimension p = super.getMaximumSize();
                return new Dimension(p.width, d.height);
            }
	};
	parameterPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,5));
	parameterPane.setLayout(new BoxLayout(parameterPane, BoxLayout.X_AXIS));
	return parameterPane;
    }


    /**
     * The base versions only print to standard output; DisplayListener routes every widget update
     * to one of these overloads by its type.
     */
    void setParam(String title2, String value2) {
        System.out.println("bad setParam String");
    }


    void setParam(String title2, double value2) {
        System.out.println("bad setParam double");
    }


    void setParam(String title2, int value2) {
        System.out.println("bad setParam int");
    }


    void setParam(String title2, String value2, int num) {
        System.out.println("bad setParam String  int");
    }

    /**
     * Called by "List" listeners with the field text, the one-based scroll offset and the row
     * index.
     */
    void setParam(String title2, String value2, int num, int index) {
        System.out.println("bad setParam String  int");
    }
    /**
     * Prints a message only.
     */
    void confirm() {
        System.out.println("wrong confirm() ");
    }
}
