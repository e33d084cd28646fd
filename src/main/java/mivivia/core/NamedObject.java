package mivivia.core;

/**
 * Base class of the named model objects: holds the name and the
 * editor's layout information.
 */
public class NamedObject implements Nameable {
    /**
     * Not public: XMLOut writes the name itself and the parser sets it through setName.
     */
    protected String name = "";
    /**
     * Layout object of the editor (saved with the model, kept out of serialization).
     */
    public transient Object editorInfo = null;

    public NamedObject() {
    }

    public NamedObject(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String toString() {
        // toString never returns null: a name set to null through the constructor or setName
        // prints as an empty string.
        return name == null ? "" : name;
    }
}
