package mivivia.core;

/**
 * This is a parameter that can be used by various components of the mivivia specification.
 * Will be used for storing parameters of NamedObject or Commands.
 */
public class SimpleParameter extends Parameter {
    public String value = "";

    public SimpleParameter(String name) { super(name); }

    /**
     * This calls NamedObject's no-argument constructor, and the value starts empty.
     */
    public SimpleParameter() { }
}
