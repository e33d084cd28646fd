/*
 * Loads a jar and returns the projection of its first bean that implements ProjectionJar: that
 * bean is initialised with the given populations, ports, delay and parameters, and then asked for
 * its projection.
 */
package galnonor.util;

import java.beans.BeanInfo;
import java.util.Hashtable;

import galnonor.iface.Projection;
import galnonor.iface.Time;

/**
 * Gets projections out of jars whose first bean is a ProjectionJar.
 */
public class ModuleLoader {

    public static Projection getProjection(String jarUrl, final String name, final String srcPop, final short outPort,
                                           final String destPop, final short inPort, final Time delay, final Hashtable params) {
        // A one-slot array lets the anonymous callback hand out its result, because a captured
        // local variable must be final.
        final Projection[] result = new Projection[1];
        try {
            JarLoader.loadJarDoOnBean(jarUrl, new DoOnBean() {
                public void action(JarInfo ji, BeanInfo bi, String beanName) {
                    Object o = ji.getInstance(beanName);
                    // Only the first ProjectionJar bean is used, and any later ones are ignored.
                    if (result[0] == null && o instanceof ProjectionJar) {
                        ProjectionJar pj = (ProjectionJar) o;
                        pj.init(name, srcPop, outPort, destPop, inPort, delay, params);
                        result[0] = pj.getProjection();
                    }
                }
                public void error(String msg) { System.out.println("ModuleLoader error " + msg); }
                public void error(String msg, Exception ex) { System.out.println("ModuleLoader exception " + msg + " " + ex); }
            });
        } catch (Exception e) {
            System.out.println("ModuleLoader can not load " + jarUrl + " : " + e);
        }
        // Null when the jar cannot be loaded or none of its beans implements ProjectionJar.
        return result[0];
    }
}
