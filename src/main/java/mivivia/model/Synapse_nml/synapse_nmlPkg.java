/*
 * Reports the simple class names of this package through a static getClassList.
 */
package mivivia.model.Synapse_nml;

import mivivia.core.Pkg;

public class synapse_nmlPkg extends Pkg
{
    public static String [] getClassList ()
  {
     String [] ret = {
"Synapse",
"synapse_nmlPkg",
"SynapticCurrent",
"SynapticCell",
};
    return ret;
  }
}
