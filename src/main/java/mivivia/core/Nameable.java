package mivivia.core;

import java.io.Serializable;

/**
 * This interface can be implemented by objects that have names so
 * that those objects can be interacted with generically without
 * needing to know the object's class.
 */
public interface Nameable extends Serializable {
    /**
     * Objects of any class can be renamed through this interface without knowing their concrete
     * type.
     */
    public String getName();
    public void setName(String name);
}
