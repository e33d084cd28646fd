package mivivia.util;

import java.beans.BeanInfo;

import galnonor.util.loaders.nmllauncher.XML_Reader;

/**
 * Bean action that keeps whatever instance the jar yields for the named bean, whatever its type.
 */
public class ObjectBean implements DoOnBean
{

    String name;
    String beanName;
    Object o;
    static boolean debug = true;

    public ObjectBean(String name) {
	this.name = name;
    }


    // Items that implement this interface
    // can choose whether to use the bean
    // or save the name for later.
    // If there is a problem they can implement
    // error messages too.
    public void action(JarInfo ji, BeanInfo bi, String beanName) {
	if (debug) System.out.println("MiviVia Module Loader Loading " + beanName);
	o = ji.getInstance(beanName);
	// Only reports whether the instance is an XML_Reader; it is kept either way, and a null
	// instance would throw here.
	if (o instanceof XML_Reader) System.out.println("found " + o.getClass().getName());
	else System.out.println("not found " + o.getClass().getName());;
	this.beanName = beanName;
    }

    public Object getObject() { return o; }

    public String getBeanName() { return beanName; }

    public void error(String msg) { System.out.println("MiviVia Module Loader error " + msg); }
    public void error(String msg, Exception ex) { System.out.println("MiviVia Module Loader exception " + msg); }
}
