package mivivia.core;

/**
 * A mean of looking up values in other objects. For many implementations to
 * work, mivivia requires that somenone manages looked up objects.
 */
public interface Reference {
    /**
     * Implementations may keep some registry up to date when the target changes.
     */
    public String getTargetName();
    public void setTargetName(String str);
}
