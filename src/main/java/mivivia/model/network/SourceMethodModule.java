package mivivia.model.network;

import mivivia.core.Module;

/**
 * A Module kept as a separate type for source methods.
 */
public class SourceMethodModule extends Module {
    
    public SourceMethodModule(String name) {
        super(name);
    }
    
    /**
     * Only Module's no-arg constructor runs here; no name is set.
     */
    public SourceMethodModule() {
    
    }
    
}
