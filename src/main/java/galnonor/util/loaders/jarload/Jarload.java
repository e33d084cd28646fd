package galnonor.util.loaders.jarload;

import galnonor.util.BasicApp;
import galnonor.util.JarLoader;

public final class Jarload extends BasicApp {
    /** If true, print debugging statements (more verbose information
        sent to the console).
    */
    static boolean debug = false;
    
    /**
     * Returns a copy of args without its first element, e.g. {"a.jar","x","y"} gives {"x","y"}; a
     * one-element array gives an empty array and an empty array gives null.
     */
    static String[] trunc ( String[] args ) {
        int newlength = args.length - 1;
        if ( newlength < 0 )  return null;
        String[] answer = new String[ newlength ];
        for ( int i = 0; i < newlength; ++i ) {
            answer[ i ] = args[ i + 1 ];
        }
        return answer;
    }

    /**
     * Given the jar file name in args[0], create a ScriptBean and
     * let the jar loader run it on the jar's bean.
     */
    public static void getScriptReader( String[] args ) {
        try { 
            // The bean gets only the arguments after the jar name; args[0] stays the jar path for
            // the loader.
            ScriptBean sb = new ScriptBean( trunc ( args ) );
            if ( debug ) System.out.println( "Getting script from ... " + args[0] );
            JarLoader.loadJarDoOnBean( args[0], sb );
            if ( debug ) System.out.println( "Script completed OK" );
        }
        catch ( Exception e ) {
            // Every failure, including a missing args[0], is reported here and not rethrown.
            System.out.println( "Jarloader exception: " + e );
            e.printStackTrace();
        }            
    }

    /**
     * Just for testing.
     */
    public static void main( String[] args ) {
        System.out.println( "=== GALNONOR - testing jar loader === " + args[0] );
        // Show the command line parameters...
        String[] others = trunc ( args );
        // With no arguments at all, args[0] above already throws before trunc could return null.
        for ( int i = 0; i < others.length; ++i ) {
            System.out.println( " arg " + i + ": " + others[i] );
        }
        getScriptReader( args );
    }
}
