package mivivia.util;

import java.beans.BeanInfo;
import java.net.URL;

import mivivia.sim.run.Simulator;

/**
 * Gets module beans out of jars. getObjectName and getManifestValue tell
 * about the jar last given to getObject or getSimulator.
 */
public class ModuleLoader {

    /**
     * There is one copy for the whole program, and every load replaces it.
     */
    static JarInfo lastJar = null;
    static String lastObjectName = null;

    /**
     * Runs bean on the bean called beanName of the jar ("" = its first bean).
     */
    static void load(String jarUrl, final String beanName, final DoOnBean bean) {
        // These are cleared first, so a jar that fails to load leaves getManifestValue returning
        // null, not the previous jar's value.
        lastJar = null;
        lastObjectName = null;
        try {
            lastJar = JarLoader.loadJarDoOnBean(jarUrl, new DoOnBean() {
                // Only the first bean that matches is passed on, and later matches are ignored. An
                // empty beanName matches the first bean in jar order.
                boolean done = false;
                public void action(JarInfo ji, BeanInfo bi, String name) {
                    if (!done && (beanName.length() == 0 || beanName.equals(name))) {
                        done = true;
                        lastObjectName = name;
                        bean.action(ji, bi, name);
                    }
                }
                public void error(String msg) { bean.error(msg); }
                public void error(String msg, Exception ex) { bean.error(msg, ex); }
            });
        } catch (Exception e) {
            // A failure of the jar itself goes to bean.error; nothing is thrown to the caller.
            bean.error(jarUrl + " " + e, e);
        }
    }

    public static Object getObject(String jarUrl, String beanName) {
        ObjectBean ob = new ObjectBean(beanName);
        load(jarUrl, beanName, ob);
        return ob.getObject();
    }

    public static String getObjectName() {
        return lastObjectName;
    }

    public static String getManifestValue(String key) {
        return (lastJar == null) ? null : lastJar.getManifestValue(key);
    }

    /**
     * URL of the entry name inside the jar, e.g. jar:file:/m/a.jar!/icon.gif.
     */
    public static URL getResource(String jarUrl, String name) {
        try {
            // A jarUrl given as a path becomes a file URL through toURL. Any failure gives null.
            return new URL("jar:" + JarClassLoader.toURL(jarUrl) + "!/" + name);
        } catch (Exception e) {
            return null;
        }
    }

    public static Simulator getSimulator(String jarUrl, String beanName) {
        SimulatorBean sb = new SimulatorBean(beanName);
        load(jarUrl, beanName, sb);
        return sb.getSimulator();
    }
}
