package mivivia.sim.run;

import mivivia.sim.state.ElementState;

/**
 * A query sent to a simulated element; it is answered against the element's state.
 */
public interface Query extends java.io.Serializable {
    /**
     * Queries are Serializable, so an implementation may hold only serializable fields.
     */
    Object query(ElementState state);
}
