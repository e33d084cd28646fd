package mivivia;

import java.util.Vector;

import mivivia.core.Pkg;
import mivivia.core.Set;
import mivivia.environment.EnvironmentPkg;
import mivivia.environment.io.IOPkg;
import mivivia.environment.schedule.SchedulePkg;
import mivivia.model.cell.CellPkg;
import mivivia.model.channel.ChannelPkg;
import mivivia.model.network.NetworkPkg;

/**
 * A smaller variant: its lists cover only core, cell, channel, network and the environment
 * packages.
 */
public class MiviviaPkg_Unstable extends Pkg {
  public String description = "";
  public String author = "";
  public String keywords = "";

  public Set models = new Set( "Model" ) ;
  public EnvironmentPkg environment = new EnvironmentPkg();
  public Set modules = new Set( "Module" );
  /**
     A method to return the package names for this module.
     Fully qualify each of the packages.
  */
  public static String[] getPackageList() {
    // "mivivia.data" is listed as a package, but no class names from it are added in getClassList.
    String[] ret = { "mivivia",
		     "mivivia.core",
		     "mivivia.model",
		     "mivivia.model.cell",
		     "mivivia.model.channel",
		     "mivivia.model.network",
		     "mivivia.environment.io",
		     "mivivia.environment.schedule",
		     "mivivia.environment",
		     "mivivia.data"
                   };
    return ret;
  }
  static void appendArray( Vector v, String pkg, String[] a ) {
    for ( int i = 0; i < a.length; ++i ) {
      v.addElement( pkg + "." + a[i] );
    }
  }
  static String[] vectorToArray( Vector v ) {
    String[] a = new String[ v.size() ];
    for ( int i = 0; i < a.length; ++i ) {
      a[ i ] = (String) v.elementAt( i );
    }
    return a;
  }
  /**  A method to get the names of all the classes in this package
       list.
       Builds a vector using the fully qualified class names and
       returns its content as an array of strings.
  */
  public static String[] getClassList() {
    Vector ret = new Vector();
    // This uses the local appendArray, while the calls below use MiviviaPkg's version, which works
    // the same way.
    appendArray( ret, "mivivia.core", Pkg.getClassList() );
    MiviviaPkg.appendArray( ret, "mivivia.model.channel",
			    ChannelPkg.getClassList() );
    MiviviaPkg.appendArray( ret, "mivivia.model.cell",
			    CellPkg.getClassList() );
    MiviviaPkg.appendArray( ret, "mivivia.model.network",
			    NetworkPkg.getClassList() );
    MiviviaPkg.appendArray( ret, "mivivia.environment",
			    EnvironmentPkg.getClassList() );
    MiviviaPkg.appendArray( ret, "mivivia.environment.io",
			    IOPkg.getClassList() );
    MiviviaPkg.appendArray( ret, "mivivia.environment.schedule",
			    SchedulePkg.getClassList() );
		   return vectorToArray( ret );
  }
}
