package mivivia.util;

import java.beans.BeanInfo;

import mivivia.sim.run.Simulator;

/**
 * Bean action that keeps the jar's instance only if it is a Simulator.
 */
public class SimulatorBean implements DoOnBean
{

    String name;
    String beanName;
    Simulator o;
    static boolean debug = true;

    public SimulatorBean(String name) {
	this.name = name;
    }


    // Items that implement this interface
    // can choose whether to use the bean
    // or save the name for later.
    // If there is a problem they can implement
    // error messages too.
    public void action(JarInfo ji, BeanInfo bi, String beanName)    {
	if (debug) System.out.println("MiviVia Module Loader Loading " + beanName);
	Object obj = ji.getInstance(beanName);
	if (debug) System.out.println("MiviVia Module Loaded " + obj);
	if (obj instanceof Simulator) {
	    o = (Simulator)obj;
	} else {
	    // The previous simulator, if any, stays in place; only the bean name is updated below.
	    System.out.println("MiviVia Module not a Simulator " + obj);
	}
	// Set even when the instance was rejected, so getBeanName can name a bean whose simulator is
	// null.
	this.beanName = beanName;
    }

    public Simulator getSimulator() { return o; }

    public String getBeanName() { return beanName; }

    public void error(String msg) { System.out.println("MiviVia Module Loader error " + msg); }
    public void error(String msg, Exception ex) { System.out.println("MiviVia Module Loader exception " + msg); }
}
