/*
 * Holds a numeric display range and whether it is fixed; the no-argument constructor gives 0 to
 * 100, and the two-argument one leaves the range not fixed.
 */
package selvimex;

public class DisplayHints {

    double min, max;
    boolean rangeFixed;

    public DisplayHints() {
	this(0, 100);
    }

    public DisplayHints(double min, double max, boolean fixed) {
	this.min = min;
	this.max = max;
	this.rangeFixed = fixed;
    }

    public DisplayHints(double min, double max) {
	this(min, max, false);
    }

    public double getMin() {
	return this.min;
    }

    public double getMax() {
	return this.max;
    }

    public boolean isRangeFixed() {
	return this.rangeFixed;
    }
}
