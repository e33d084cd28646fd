package mivivia.core;

/**
 * This is the standard way to provide several dimensional parameter
 * values.
 */
public class DValueParameter extends Parameter {
    /**
     * Each parameter gets its own DValue: zero with the unit name "null".
     */
    public DValue value = new DValue();

    public DValueParameter(String name) { super(name); }

    public DValueParameter() { super(); }
}
