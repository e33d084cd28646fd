package mivivia.model.ions_channel;

import mivivia.core.Pkg;

/**
 * This is the package description class for the Ions_channel package. You can
 * add parameters to this package if you need hint: Make sure to edit the
 * getClassList method when adding classes (including the name of the new class
 * in the array)
 */

public class Ions_channelPkg extends Pkg {

    /**
     * Names listed here are used as the package's class list; a new class must be added by hand or
     * it is left out.
     */
    public static String[] getClassList() {
    	String[] ret = { 
                "Channel",
                "ChannelPkg",
                "ChannelCell",
                "ModuleChannel" };
    	
    	return ret;
    }
}
