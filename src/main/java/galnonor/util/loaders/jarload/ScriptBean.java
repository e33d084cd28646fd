/*
 * Runs a jar's bean as a simulation: action casts the named bean to Simulator and calls
 * initKernel, bootstrap and terminate in that order, each given the args stored at construction,
 * which Jarload supplies with the jar name removed.
 */
package galnonor.util.loaders.jarload;

import java.beans.BeanInfo;

import galnonor.util.DoOnBean;
import galnonor.util.JarInfo;

import mivivia.sim.run.Simulator;

public class ScriptBean implements DoOnBean {
    boolean debug = false;
    String[] args;
    ScriptBean( String[] args ) {
        this.args = args;
    }

    /** Use an object that implements Simulator */
    public void action( JarInfo ji, BeanInfo bi, String beanName ) {
        if ( debug ) System.out.println( "Script running " + beanName );
        // ISSUE compiled code has a 'hidden' dependency : must have mivivia.sim.run.Simulator
        Simulator sr = (Simulator) ji.getInstance( beanName );
        // The same stored args go to both initKernel and bootstrap, so the kernel and the model
        // load see identical parameters.
        sr.initKernel( args );
        if ( debug ) System.out.println( "ScriptBean done init" );
        sr.bootstrap( args );
        sr.terminate();
        if ( debug ) System.out.println( "ScriptBean done destroy" );
    }
    
    public void error( String msg ) {
        System.out.println ( "Start bean error " + msg );
    }
    
    public void error( String msg, Exception ex ) {
        // Only msg is printed; the exception ex is not shown.
        System.out.println ( "Start bean exception " + msg );        
    }
}
