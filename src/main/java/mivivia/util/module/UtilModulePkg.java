/*
 * Lists the simple class names of mivivia.util.module through the static getClassList.
 */
package mivivia.util.module;

import mivivia.core.Pkg;

public class UtilModulePkg extends Pkg {
    /**
     * Builds a new array of thirteen unqualified names on every call, so callers may change it
     * freely.
     */
    public static String[] getClassList() {
        String [] strings={
            "BasicDestMethod",
            "BasicElementState",
            "BasicPopulationState",
            "BasicProbe",
            "BasicProbeFactory",
            "BasicProjection",
            "BasicRunnableCell",
            "BasicRunnableCellFactory",
            "BasicSourceMethod",
            "UtilModulePkg",
            "BasicChannelCell",
            "BasicChannelCellFactory",
            "BasicI_Clamp"};

        return strings;
    }
}
