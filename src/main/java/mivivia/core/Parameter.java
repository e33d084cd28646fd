package mivivia.core;

/**
    This is a parameter that can be used by various components of the mivivia specification.
    Will be used for storing parameters of NamedObject or Commands.
**/
public class Parameter extends NamedObject {

    /** Paramter's constructor */
    public Parameter(String n) { super(n); }
    /**
     * This calls NamedObject's no-argument constructor.
     */
    public Parameter() { super(); }
}
