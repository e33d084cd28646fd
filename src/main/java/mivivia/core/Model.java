package mivivia.core;

/**
 * A Model consists of neurons, network structures and/or modules
 * that will generate modified models from the current model.
 */
public class Model extends LoggedObject {
    public Model() { }

    /**
     * The name is passed up to LoggedObject; the log still starts as null.
     */
    public Model(String n) { super(n); }
}
