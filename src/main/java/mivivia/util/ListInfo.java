package mivivia.util;

/**
 * Tells where objects of one type live: in the collection field fieldName
 * of owner, found at the namespace path path.
 */
public class ListInfo {
    Object owner;
    String path;
    String fieldName;

    /**
     * One trailing '.' of the path is dropped (Namespace passes "models.pkg1.", the editor "models").
     */
    public ListInfo(Object owner, String path, String fieldName) {
        this.owner = owner;
        // Only one trailing dot is dropped: "models.pkg1." becomes "models.pkg1", and "models"
        // stays as it is. A null path throws NullPointerException.
        if (path.endsWith(".")) {
            path = path.substring(0, path.length() - 1);
        }
        this.path = path;
        this.fieldName = fieldName;
    }

    public Object getOwner() {
        return owner;
    }

    public String getPath() {
        return path;
    }

    public String getFieldName() {
        return fieldName;
    }
}
