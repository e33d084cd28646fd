/*
 * Text field for one number, shown in SelviMex's default font: setValue writes a double or int as
 * text, and getValue parses the text back, giving 0.0 when it does not parse.
 */
package selvimex;

import javax.swing.JTextField;

/**
 * JTextField customized for double or int values
 */
public class DecimalField extends JTextField {

    public DecimalField(double value, int columns) {
	super(columns);

	setValue(value);

	setFont(SelviMex.getDefaultFont());
    }

    public double getValue() {
	double retVal = 0.0;
	try {
	    // Empty text or "abc" throws here and leaves the 0.0 default.
	    retVal = Double.valueOf(this.getText()).doubleValue();
	} catch (Exception ex) {
	}
	return retVal;
    }

    public void setValue(double value) {
	Double valdb = new Double(value);
	this.setText(valdb.toString());
    }

    public void setValue(int value) {
	this.setText((new Integer(value)).toString());
    }
}
