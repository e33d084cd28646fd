package galnonor.util;

import java.beans.BeanInfo;

/**
 * What to do with each bean of a jar (see JarLoader.loadJarDoOnBean).
 */
public interface DoOnBean {
    /**
     * Called for each bean, with its jar and its name.
     */
    public void action(JarInfo ji, BeanInfo bi, String beanName);

    public void error(String msg);

    /**
     * Both error forms must be handled.
     */
    public void error(String msg, Exception ex);
}
