/*
 * Edits a Double node through a 0 to 100 slider mapped linearly onto smin..smax, a decimal text
 * field and a label. rescale takes the range from the node's display hints. Without hints, or when
 * a non-fixed range is exceeded, it rounds the maximum up to a power of ten. Typing in the field
 * runs updateDisplayValue: it rescales if needed, moves the slider, and confirm stores the value
 * and notifies any listener. A slider move writes the mapped value into the field, which takes the
 * same path, and busy keeps the slider listener from echoing back.
 */
package selvimex;

import java.awt.Dimension;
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

import mivivia.sim.ElementChangedListener;

public class EditDoublePanel extends EditPanel implements DocumentListener {
	double value;
	JSlider slider = null;
	double smin;
	double smax;
	JLabel paramLabel;
	DecimalField paramValueField;

	ElementChangedListener notifyParent = null;

	double log10(final double d) {
		return Math.log(d) / Math.log(10);
	}

	public EditDoublePanel(ObjectNode node) {
		this(node, node.getName());
	}

	public EditDoublePanel(ObjectNode node, String label) {
		super(node);
		smin = 0;
		Double val = (Double) node.getContent();
		value = val.doubleValue();
		// rescale must run before makeSlider so that valToSlider already has smin and smax for the
		// initial slider position.
		rescale(value);
		this.setMinimumSize(new Dimension(200, 100));
		slider = makeSlider(label, value, smin, smax);
	}

	public void addElementChangedListener(ElementChangedListener p) {
		notifyParent = p;
	}

	void rescale(double v) {
		DisplayHints h = node.getDisplayHints();
		if (h != null) {
			smin = h.getMin();
			smax = h.getMax();
			// With a fixed range an out-of-range value is only reported; smax stays at the hint's
			// maximum, so the slider stays at 100.
			if (v > smax && h.isRangeFixed()) {
				System.out.println("Error - range out of bounds " + v);
			} else if (v > smax) {
				if (v < 0.00001) {
					v = 1.0;
				}
				final double lg = log10(v);
				// Subtracting 0.01 before floor keeps exact powers of ten: v = 100 gives
				// floor(1.99) + 1 = 2 and smax = 100, while v = 250 gives floor(2.39) + 1 = 3 and
				// smax = 1000.
				smax = Math.pow(10, Math.floor(lg - 0.01) + 1.0);
			}
		} else {
			// Without hints smin stays 0. Values up to 0.00001, including zero and negatives,
			// become 1.0, giving floor(-0.01) + 1 = 0 and smax = 1.
			if (v < 0.00001) {
				v = 1.0;
			}
			final double lg = log10(v);
			smax = Math.pow(10, Math.floor(lg - 0.01) + 1.0);
		}
	}

	boolean busy = false;

	public void setMax(double max) {
		smax = max;
		// Only the slider position follows the new maximum; the end labels change only if the
		// field's value exceeds it and causes a rescale.
		updateDisplayValue(null);
	}

	public int valToSlider(double v) {
		// With smin 0 and smax 10, v = 2.5 gives position 25; values outside the range are clamped
		// to 0 or 100.
		int sv = (int) (100 * (v - smin) / (smax - smin));
		if (sv < 0)
			sv = 0;
		if (sv > 100)
			sv = 100;
		return sv;
	}

	public double sliderToVal(int v) {
		// This is the inverse of valToSlider in 1% steps: with smin 0 and smax 10, position 25
		// gives 2.5.
		return smin + v * (smax - smin) / 100;
	}

	void setMinMaxDisplay(double min, double max) {
		if (slider != null) {
			final Hashtable labelTable = new Hashtable();
			final JLabel l1 = new JLabel("" + min);
			l1.setFont(SelviMex.getDefaultFont());
			final JLabel l2 = new JLabel("" + max);
			l2.setFont(SelviMex.getDefaultFont());
			labelTable.put(new Integer(0), l1);
			labelTable.put(new Integer(100), l2);
			slider.setLabelTable(labelTable);
		}
	}

	public JSlider makeSlider(String title, double value, double min, double max) {
		paramLabel = new JLabel(title);
		paramLabel.setPreferredSize(new Dimension(80, 32));
		paramLabel.setMinimumSize(new Dimension(10, 32));
		paramLabel.setFont(SelviMex.getDefaultFont());

		paramValueField = new DecimalField(value, 10);
		paramValueField.getDocument().addDocumentListener(this);
		paramValueField.setPreferredSize(new Dimension(40, 32));
		paramValueField.setMinimumSize(new Dimension(10, 32));

		slider = new JSlider(0, 100, valToSlider(value));
		slider.setMajorTickSpacing(10);
		slider.setPreferredSize(new Dimension(100, 32));
		slider.setMinimumSize(new Dimension(10, 32));
		slider.setPaintLabels(true);
		rescale(value);
		setMinMaxDisplay(min, max);

		slider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (!busy) {
					// Writing into the field fires its document listener, so a slider drag also
					// reaches confirm and the listener.
					paramValueField.setValue(sliderToVal(slider.getValue()));
				}
			}
		});
		slider.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		// Add positioned label components to the panel.
		final GridBagLayout gb = new GridBagLayout();
		final GridBagConstraints c = new GridBagConstraints();
		this.setLayout(gb);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		c.weightx = 5;
		this.add(paramLabel);
		gb.setConstraints(paramLabel, c);
		c.weightx = 10;
		c.gridx = 1;
		this.add(slider);
		gb.setConstraints(slider, c);

		c.weightx = 5;
		c.gridx = 2;
		this.add(paramValueField);
		gb.setConstraints(paramValueField, c);

		return slider;
	}

	/** Implementation of DocumentListener * */
	@Override
	public void insertUpdate(DocumentEvent e) {
		updateDisplayValue(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		updateDisplayValue(e);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
	}

	public void updateDisplayValue(DocumentEvent e) {
		// busy stays set while the slider is moved below, so the slider's change event does not
		// write a rounded value back into the field.
		busy = true;
		value = paramValueField.getValue();
		// Only a value above smax widens the range; smaller values keep the current range and
		// labels.
		if (value > smax) {
			rescale(value);
			setMinMaxDisplay(smin, smax);
		}

		slider.setValue(valToSlider(value));
		// Now update gui model...
		confirm();
		busy = false;
	}

	@Override
	public void updateDisplay(Object newob) {
		// A newob that is not a Double ends in the empty catch, leaving the display unchanged.
		try {
			Double val = (Double) newob;
			value = val.doubleValue();
			paramValueField.setValue(value);
			updateDisplayValue(null);
		} catch (Exception e) {
		}
	}

	@Override
	public void confirm() {
		node.setContent(new Double(value));
		if (notifyParent != null) {
			notifyParent.elementChanged(node, node);
		}
	}
}
