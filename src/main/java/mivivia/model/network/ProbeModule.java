package mivivia.model.network;

import mivivia.core.Module;

/**
 * Module type for probe behaviour.
 */
public class ProbeModule extends Module {
	
	public ProbeModule () {
		super();
    }
	
	public ProbeModule (String name) {
		super(name);
	}
	
}
