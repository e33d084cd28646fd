package mivivia.core;

/**
 * A SpecialModuleSet is a collection of Modules
 **/

public class SpecialModuleSet extends Set {
    public SpecialModuleSet() { super(); }

    /**
     * The argument becomes the type hint, through Set(String), not the name.
     */
    public SpecialModuleSet(String n) { super(n); }
}
