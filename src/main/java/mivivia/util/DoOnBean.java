package mivivia.util;

import java.beans.BeanInfo;

/**
 * What to do with each bean of a jar (see JarLoader.loadJarDoOnBean).
 */
public interface DoOnBean {
    // Items that implement this interface
    // can choose whether to use the bean
    // or save the name for later.
    public void action(JarInfo ji, BeanInfo bi, String beanName);

    public void error(String msg);

    /**
     * JarLoader calls this when loading a bean throws an Exception. error(String) covers the other
     * failures, including a LinkageError.
     */
    public void error(String msg, Exception ex);
}
