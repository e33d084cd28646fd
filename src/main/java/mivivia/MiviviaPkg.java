package mivivia;

import java.util.Vector;

import mivivia.core.PermanentSet;
import mivivia.core.Pkg;
import mivivia.core.Set;
import mivivia.environment.EnvironmentPkg;
import mivivia.environment.io.IOPkg;
import mivivia.environment.schedule.SchedulePkg;
import mivivia.model.I_Clamp.I_ClampNmlPkg;
import mivivia.model.MeasurementTool.MeasurementToolPkg;
import mivivia.model.Synapse_nml.synapse_nmlPkg;
import mivivia.model.cell.CellPkg;
import mivivia.model.channel.ChannelPkg;
import mivivia.model.ions_channel.Ions_channelPkg;
import mivivia.model.network.NetworkPkg;
import mivivia.sim.run.SimRunPkg;
import mivivia.util.module.UtilModulePkg;

public class MiviviaPkg extends Pkg {
    public String description = "";
    public String author = "";
    public String keywords = "";
    /**
     * Unlike models and modules, this set is created as a PermanentSet.
     */
    public Set ImplementionModules = new PermanentSet( "Modules Implementation" );
    public Set models = new Set( "Model" ) ;
    public EnvironmentPkg environment = new EnvironmentPkg();
    public Set modules = new Set( "Module" );

    /** A method to return the package names for this module.
	Fully qualify each of the packages.
    */
    public static String[] getPackageList() {
        // Lists the package names; getClassList builds its class names from a separate, hand-kept
        // set of packages, so a new package must be added in both places.
        String[] ret = { "mivivia",
			 "mivivia.core",
			 "mivivia.model",
			 "mivivia.model.cell",
			 "mivivia.model.channel",
			 "mivivia.model.network",
			 "mivivia.model.I_Clamp",
			 "mivivia.model.Synapse_nml",
			 "mivivia.model.ions_channel",
			 "mivivia.model.MeasurementTool",
			 "mivivia.data",
			 "mivivia.environment.io",
			 "mivivia.environment.schedule",
			 "mivivia.environment",
			 "mivivia.sim.run",
			 "mivivia.sim.state",
			 "mivivia.util",
			 "mivivia.util.module"
                       };
        return ret;
    }

    /** Append the class names in the array to the vector,
     * each qualified with the given package name.
     */
    static void appendArray( Vector v, String pkg, String[] a ) {
        for ( int i = 0; i < a.length; ++i ) {
            // Each name becomes pkg + "." + name, e.g. "mivivia.model.cell" and "Cell" give
            // "mivivia.model.cell.Cell".
            v.addElement( pkg + "." + a[i] );
        }
    }
    
    public static String[] vectorToArray( Vector v ) {
        String[] a = new String[ v.size() ];
        for ( int i = 0; i < a.length; ++i ) {
            // Throws ClassCastException if the vector holds anything other than a String.
            a[ i ] = (String) v.elementAt( i );
        }
        return a;
    }

    /**  A method to get a list of all the classes in the associated packages.
         Builds a vector using the fully qualified class names and
         returns its content as an array of strings.
    */
    public static String[] getClassList() {
        // Class names come out in the order of these calls, core first, with no check for
        // duplicates.
        Vector ret = new Vector();
        // Pkg here is mivivia.core.Pkg, so its classes are qualified with "mivivia.core".
        appendArray( ret, "mivivia.core", Pkg.getClassList() );
        appendArray( ret, "mivivia.model.channel", ChannelPkg.getClassList() );
        appendArray( ret, "mivivia.model.cell", CellPkg.getClassList() );
        appendArray( ret, "mivivia.model.network", NetworkPkg.getClassList() );
        appendArray( ret, "mivivia.environment",
                     EnvironmentPkg.getClassList() );
        appendArray( ret, "mivivia.environment.io",
                     IOPkg.getClassList() );
        appendArray( ret, "mivivia.environment.schedule",
                     SchedulePkg.getClassList() );
        appendArray( ret, "mivivia.sim.run",
                     SimRunPkg.getClassList() );
        appendArray( ret, "mivivia.util.module",
                     UtilModulePkg.getClassList() );
        appendArray( ret, "mivivia.model.I_Clamp",
                     I_ClampNmlPkg.getClassList() );
        appendArray( ret, "mivivia.model.Synapse_nml",
                     synapse_nmlPkg.getClassList() );
        appendArray( ret, "mivivia.model.ions_channel",
                     Ions_channelPkg.getClassList() );
        appendArray( ret, "mivivia.model.MeasurementTool",
                     MeasurementToolPkg.getClassList() );
        return vectorToArray( ret );
    }
}
