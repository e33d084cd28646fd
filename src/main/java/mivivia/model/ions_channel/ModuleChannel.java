/*
 * Model subclass that owns one ModuleRef, named after the runtime class plus ".module", so a
 * subclass puts its own class name there.
 */
package mivivia.model.ions_channel;

import mivivia.core.Model;
import mivivia.core.ModuleRef;

public class ModuleChannel extends Model {

	/**
	 * @uml.property  name="module"
	 */
	public ModuleRef module = new ModuleRef();

	public ModuleChannel() {
		module = new ModuleRef();
		module.setName(this.getClass().getName() + "." + "module");
	}

	public ModuleChannel(String n) {
		super(n);
		module = new ModuleRef();
		module.setName(this.getClass().getName() + "." + "module");
	}

}
