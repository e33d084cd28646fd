/*
 * Probe owning one ModuleRef, renamed to the runtime class name plus ".module" after super in both
 * constructors.
 */
package mivivia.model.network;

import mivivia.core.ModuleRef;

public class ModuleProbe extends Probe {
    /**
	 * Named "<class>.module" in the constructors.
	 * @uml.property  name="module"
	 */
    public ModuleRef module = new ModuleRef();
    public ModuleProbe() {
        super();
    	module.setName(this.getClass().getName()+"."+"module");
    }
    
    public ModuleProbe(String name) {
        super(name);
		module.setName(this.getClass().getName()+"."+"module");
    }
}
