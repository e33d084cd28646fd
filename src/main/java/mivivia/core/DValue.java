package mivivia.core;

/**
 * DValueParameter would be the preferred container for a dimensional
 * parameter. This object is only there to handle legacy code.
 */
public class DValue {
    String name = "";

    /** The actual quantity */
    public double value;
    /** The unit of measure */
    public Ref unit;

    /**
     * The default value is zero, and its unit reference targets the literal name "null", not a
     * null reference.
     */
    public DValue() { this(0.0, "null"); }

    public DValue(double val, String unitName) {
        value = val;
        // Setting the target name right after construction registers the unit name with the newest
        // namespace.
        unit = new Ref("Unit");
        unit.setTargetName(unitName);
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    /** @return the quantity value */
    public double getValue() { return value; }

    /** Set the quantity value */
    public void setValue(double v) { value = v; }

    /** @return the reference to the unit of measure */
    public Ref getUnitRef() { return unit; }
}
