package mivivia.sim;

/**
 * A special editor for one kind of object; created by reflection (public no-arg constructor).
 */
public interface Editor {
    void editObject(Object o);

    void editObject(Object o, ElementChangedListener ecl);

    void editObject(Object o, String path, ElementChangedListener ecl);
}
