package galnonor.util;

import java.util.Hashtable;

import galnonor.iface.Time;
import galnonor.implementation.ProjectionImpl;

/**
 * A projection delivered as a jar bean (see ModuleLoader.getProjection).
 */
public interface ProjectionJar {
    /**
     * ModuleLoader calls init with the projection's arguments before getProjection.
     */
    public void init(String name, String srcPop, short outPort,
                     String destPop, short inPort, Time delay, Hashtable params);

    public ProjectionImpl getProjection();
}
