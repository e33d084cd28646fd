package mivivia.sim;

/**
 * Told when an edited element is replaced or changed (old and new value).
 */
public interface ElementChangedListener {
    void elementChanged(Object oldObject, Object newObject);

    void confirmElementChanged(Object oldObject, Object newObject);
}
