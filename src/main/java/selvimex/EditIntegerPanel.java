/*
 * Edits an Integer node through a 0 to 100 slider over smin..smax, a decimal text field and a
 * label, all in the default font. The field's document events run updateDisplayValue, which
 * rescales when the value reaches smax, stores the value and moves the slider, with busy set so
 * the slider listener stays quiet. A slider move writes the mapped integer into the field, which
 * runs that same path, and then calls confirm itself.
 */
package selvimex;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EditIntegerPanel extends EditPanel implements DocumentListener {
    int value;
    JSlider slider;
    int smin;
    int smax;
    JLabel paramLabel;
    DecimalField paramValueField;
    Font font;
    public EditIntegerPanel(ObjectNode node) {
	super(node);
	font = SelviMex.getDefaultFont();
	smin = 0;
	Integer val = (Integer)node.getContent();
	value = val.intValue();
	// rescale runs before makeSlider so that valToSlider has a range for the initial slider
	// position.
	rescale(value);
	slider = makeSlider(node.getName(), value, smin, smax);
    }
    boolean busy = false;
    double log10(double d) {return Math.log(d)/Math.log(10);}
    void  rescale (double v) {
    	DisplayHints h = node.getDisplayHints();
    	if (h!=null) {
    	    // Hint limits are truncated, so hints of 0.5 to 9.9 give a range of 0 to 9.
    	    smin = (int)h.getMin();
    	    smax = (int)h.getMax();

    	    if (v>smax && h.isRangeFixed()) {
    		System.out.println ("Error - range out of bounds "+v);
    	    }
    	}
    	// Without hints, the first call always gets here, because smin and smax both start at 0.
    	// With a fixed range, a value above smax is reported above and is then still rescaled
    	// here.
    	if (v>smax || (h==null && smax<=smin)) {
    	    // Values below 1, including 0, become 10, which gives floor(0.99) + 1 = 1 and smax =
    	    // 10; v = 37 gives floor(1.558) + 1 = 2 and smax = 100.
    	    if (v<1.0) v = 10;
    	    double lg = log10(v);
    	    smax = (int) Math.pow(10, Math.floor(lg-0.01)+1);

    	}
    }
    public int valToSlider(double v) {
    	int sv = (int)(100*(v-smin)/(smax-smin));
    	if (sv<0) sv = 0;
    	if (sv>100) sv = 100;
    	return sv;
    }
    public int sliderToVal(int v) {
    	// Dividing by 100.0 keeps the fraction until the cast: with smin 0 and smax 10, position
    	// 25 gives 2.5, truncated to 2.
    	return (int)(smin + v * (smax - smin) / 100.0);
    }
    void setMinMaxDisplay (double min,double max) {
    	if (slider!=null) {
    	    Hashtable labelTable = new Hashtable();
    	    // The end labels show the limits as truncated integers.
    	    JLabel l1 = new JLabel(""+(int)min);
    		l1.setFont(font);
    	    JLabel l2 = new JLabel(""+(int)max);
    		l2.setFont(font);
    	    labelTable.put( new Integer( 0 ), l1);
    	    labelTable.put( new Integer(100), l2);
    	    slider.setLabelTable(labelTable);
    	}
    }
    public JSlider makeSlider(String title, int value, int min, int max) {
    	paramLabel = new JLabel(title);
    	paramLabel.setPreferredSize(new Dimension(80,32));
    	paramLabel.setMinimumSize(new Dimension(10,32));
    	paramLabel.setFont(font);

    	paramValueField = new DecimalField(value,10);
    	paramValueField.getDocument().addDocumentListener(this);
    	paramValueField.setPreferredSize(new Dimension(40,32));
    	paramValueField.setMinimumSize(new Dimension(10,32));

    	slider = new JSlider(0,100,valToSlider(value));
    	slider.setFont(font);
    	slider.setPaintLabels(true);
    	slider.setPreferredSize(new Dimension(100,32));
    	slider.setMinimumSize(new Dimension(10,32));
    	setMinMaxDisplay(min,max);

    	slider.addChangeListener(new ChangeListener() {
    		public void stateChanged(ChangeEvent e) {
    		    if (!busy) {
    		    	paramValueField.setValue(sliderToVal(slider.getValue()));
    				confirm();
    		    }
    		}
    	    });
    	slider.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
    	// Add positioned label components to the panel.
    	GridBagLayout gb = new GridBagLayout();
    	GridBagConstraints c = new GridBagConstraints();
    	this.setLayout(gb);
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
    	// The field's decimal value is truncated, so typing 3.9 stores 3.
    	value = (int)paramValueField.getValue();
    	// A value equal to smax also rescales. For 100 with smax 100 the formula returns 100
    	// again, so only the labels are redrawn.
    	if (value>=smax) {
    	    rescale(value);
    	    setMinMaxDisplay(smin,smax);

    	}
    	// Here the node is updated before the slider moves, while busy is still set.
    	confirm();

    	slider.setValue(valToSlider(value));
    	busy = false;
    }
    public void updateDisplay(Object newob) {
    	// A newob that is not an Integer ends in the empty catch, leaving the display unchanged.
    	try {
    	    Integer val = (Integer)newob;
    		value = val.intValue();
    	    paramValueField.setValue(value);
    		updateDisplayValue(null);
    	} catch (Exception e) {}
    }
    public void confirm() {
        node.setContent(new Integer(value));
    }
}
