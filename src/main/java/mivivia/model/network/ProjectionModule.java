/*
 * Module subclass with no added state; the no-argument constructor uses Module's default.
 */
package mivivia.model.network;

import mivivia.core.Module;

public class ProjectionModule extends Module {
    public ProjectionModule(String name) {
        super(name);
    }
    
    public ProjectionModule () {
        
    }
    
}
