package mivivia.model.network;

import mivivia.core.ModuleRef;

/**
 * A ModuleRef kept as a separate type for the source side.
 */
public class SourceMethod extends ModuleRef {
    
    /**
     * This is a separate type from the interface mivivia.sim.run.SourceMethod, which has the same
     * simple name.
     */
    public SourceMethod() {
        super();
    }
    
    public SourceMethod(String name) {
        super(name);
    }
}
