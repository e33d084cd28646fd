/*
 * Adapts mivivia.util's jar loading to this package's DoOnBean: an anonymous mivivia callback
 * forwards every call to the given action.
 */
package galnonor.util;

import java.beans.BeanInfo;

/**
 * Runs a DoOnBean on each bean of a jar, through mivivia.util.JarLoader.
 */
public class JarLoader {

    public static void loadJarDoOnBean(String jarName, final DoOnBean action) throws Exception {
        mivivia.util.JarLoader.loadJarDoOnBean(jarName, new mivivia.util.DoOnBean() {
            public void action(mivivia.util.JarInfo ji, BeanInfo bi, String beanName) {
                // Each bean's jar info is wrapped in this package's JarInfo before the action sees
                // it.
                action.action(new JarInfo(ji), bi, beanName);
            }
            public void error(String msg) { action.error(msg); }
            public void error(String msg, Exception ex) { action.error(msg, ex); }
        });
    }
}
