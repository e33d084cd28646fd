package mivivia.core;

/**
 * This interface is used to mark which collumn must be used to name elements
 * in a JCollection (e.g. MiviviaTree, MiviviaArray...)
 */
public interface NameColumn {
    /**
     * Implementations return the column to use as the name for the given line.
     */
    public String GetNameColumn(int Line);
}
