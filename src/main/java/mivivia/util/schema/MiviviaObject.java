package mivivia.util.schema;

import java.util.Vector;

/**
 * A generic instance of a class described by a schema (MiviviaClass):
 * its field values are kept by field index.
 */
public class MiviviaObject {
    /** Name of the describing MiviviaClass. */
    public String miviviaClass;
    /** Values indexed by MiviviaField.getIndex(). */
    public Vector fieldValues = new Vector();

    String path;

    /**
     * Replaces any earlier path as given.
     */
    public void setPath(String path) {
        this.path = path;
    }
}
