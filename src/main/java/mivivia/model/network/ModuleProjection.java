/*
 * Projection whose behaviour sits in one ModuleRef; copy recreates its parameters by class,
 * IsEquivalent compares parameter classes, and TypeName labels by that class.
 */
package mivivia.model.network;

import mivivia.core.Connector;
import mivivia.core.ModuleRef;

public class ModuleProjection extends Projection {
	/**
	 * Named "<class>.module" in the constructors.
	 * @uml.property  name="module"
	 */
	public ModuleRef module = new ModuleRef();
	public ModuleProjection() {
		super();
		module.setName(this.getClass().getName()+"."+"module");
	}
	
	public ModuleProjection(String name) {
		super(name);
		module.setName(this.getClass().getName()+"."+"module");
	}
	
	public void copy(Connector pr) {
		ModuleProjection prt = (ModuleProjection) pr;
		try {
			// Builds a default instance of the other's parameters class; any failure, including
			// null parameters, keeps the current value.
			this.module.parameters = prt.module.parameters.getClass().newInstance();
		} catch (Exception ignored1) {
	        }
	}
	
	public boolean IsEquivalent(Connector pr) {
	  if (pr.getClass() == this.getClass()) {
	     boolean toreturn = true;
	     ModuleProjection prt = (ModuleProjection) pr;
	     if (this.module.parameters==null || prt.module.parameters==null) return true;
	     if (this.module.parameters.getClass()!=prt.module.parameters.getClass()) {
	        toreturn=false;
	     }
	     return toreturn;
	  }
	  if (this.module.parameters==null) return true;
	  return false;
	}
	
	public String TypeName() {
	  String str = new String(this.module.parameters.getClass().getName());
	  // For parameters of class a.b.FooModule the label is "ModPrj_FooModule"; a class with no
	  // package keeps its whole name, since lastIndexOf returns -1.
	  str=str.substring(str.lastIndexOf('.')+1);
	  return new String("ModPrj_"+str);
	}
}
