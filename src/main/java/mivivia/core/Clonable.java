package mivivia.core;

import java.io.Serializable;

/**
 This is used to flag that an object can be copied.
 **/
public interface Clonable extends Serializable {
    /**
        @return A copy of the object.
     **/
    public Object Clone();
}
