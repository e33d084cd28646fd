package mivivia.core;

/**
 *  A permanent collection of objects
 */
public class PermanentSet extends Set {
    /**
     * This only differs from Set in its class; it is kept apart from List, which is non-permanent.
     */
    public PermanentSet() { super(); }

    public PermanentSet(String n) { super(n); }
}
