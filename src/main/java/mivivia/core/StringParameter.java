package mivivia.core;

/**
 * This is a String parameter that can be used by various components of the
 * mivivia specification.
 * Will be used for storing parameters of NamedObject or Commands.
 */
public class StringParameter extends Parameter {
    public String value = "";

    /**
     * The name is passed up, and the value starts as an empty string.
     */
    public StringParameter(String name) { super(name); }

    public StringParameter() { }
}
