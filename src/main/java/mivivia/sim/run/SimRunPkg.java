/*
 * A Pkg subclass whose static getClassList returns the unqualified names of the seventeen types in
 * mivivia.sim.run, in alphabetical order.
 */
package mivivia.sim.run;

import mivivia.core.Pkg;

public class SimRunPkg extends Pkg {
    /**
     * Simple names of this package's classes.
     */
    public static String[] getClassList() {
        // The array literal makes a new array on each call, so a caller may change the result
        // without affecting later calls.
        String [] strings={
            "BuildableProjection",
            "ConnectionMaker",
            "ConnectionRequest",
            "ConnectionRequestSender",
            "DestMethod",
            "DrawQuery",
            "MeasurementHandler",
            "PlusMinusPanel",
            "Query",
            "Queryable",
            "RunnableCell",
            "RunnableCellFactory",
            "RunnableControl",
            "SimRunPkg",
            "Simulator",
            "SourceMethod",
            "SpikeSender"};

        return strings;
    }
}
