/*
 * Projection holding a ModuleRef built with "ProjectionModule"; unlike ModuleProjection it renames
 * nothing and overrides no copy logic.
 */
package mivivia.model.network;

import mivivia.core.ModuleRef;

public class ModuleProjection_Unstable extends Projection {

	/**
	 * @uml.property  name="module"
	 * @uml.associationEnd  
	 */
	public ModuleRef module = new ModuleRef("ProjectionModule");

	public ModuleProjection_Unstable() {
		super();
	}

	public ModuleProjection_Unstable(String name) {
		super(name);
	}
}
