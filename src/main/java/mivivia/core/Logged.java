package mivivia.core;

/**
 * An interface for classes that may hold logs.
 */
public interface Logged {
    /**
     * Implementations may return null when no log has been attached.
     */
    public Log getLog();
}
