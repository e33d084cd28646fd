package selvimex;

import javax.swing.DefaultBoundedRangeModel;

/**
 * Range model for a JSlider holding a double value; the slider sees the
 * value rounded to an int.
 */
public class ConverterRangeModel extends DefaultBoundedRangeModel {

    double doubleValue;

    public ConverterRangeModel() {
        super();
    }

    public void setDoubleValue(double d) {
        doubleValue = d;
        // super.setValue may clamp to the model's range, while doubleValue keeps d as given.
        // Rounding gives 2.5 as 3 and -2.5 as -2.
        super.setValue((int) Math.round(d));
    }

    public double getDoubleValue() {
        return doubleValue;
    }

    /**
     * A value set by the slider replaces the double value.
     */
    public void setValue(int n) {
        // The fraction held before is lost here.
        doubleValue = n;
        super.setValue(n);
    }
}
