/*
 * Projection that owns a SourceMethod and a DestMethod, each renamed after the runtime class in
 * every constructor once super has run. copy and IsEquivalent look only at the classes of the two
 * parameters objects, never at their contents.
 */
package mivivia.model.network;

import mivivia.core.Connector;

public class GeneralProjection extends Projection {

	/**
	 * Named "<class>.sourceMethod" in the constructors.
	 * @uml.property  name="sourceMethod"
	 * @uml.associationEnd  
	 */
	public SourceMethod sourceMethod;

	/**
	 * Named "<class>.destMethod" in the constructors.
	 * @uml.property  name="destMethod"
	 * @uml.associationEnd  
	 */
	public DestMethod destMethod;

	public GeneralProjection() {
		super();
		this.sourceMethod = new SourceMethod();
		this.destMethod = new DestMethod();
		sourceMethod.setName(this.getClass().getName() + "." + "sourceMethod");
		destMethod.setName(this.getClass().getName() + "." + "destMethod");
	}

	public GeneralProjection(String name) {
		super(name);
		this.sourceMethod = new SourceMethod();
		this.destMethod = new DestMethod();
		sourceMethod.setName(this.getClass().getName() + "." + "sourceMethod");
		destMethod.setName(this.getClass().getName() + "." + "destMethod");
	}

	public GeneralProjection(String name, String source, String dest) {
		super(name, source, dest);
		this.sourceMethod = new SourceMethod();
		this.destMethod = new DestMethod();
		sourceMethod.setName(this.getClass().getName() + "." + "sourceMethod");
		destMethod.setName(this.getClass().getName() + "." + "destMethod");
	}

	public void copy(Connector pr) {
		GeneralProjection prt = (GeneralProjection) pr;
		try {
			// Replaces parameters with a fresh default instance of the other side's parameters
			// class; a null parameters there, or a class without an accessible no-argument
			// constructor, leaves this field unchanged because the exception is swallowed.
			this.destMethod.parameters = prt.destMethod.parameters
					.getClass().newInstance();
		} catch (Exception ignored1) {
		}
		try {
			this.sourceMethod.parameters = prt.sourceMethod.parameters
					.getClass().newInstance();
		} catch (Exception ignored2) {
		}
	}

	public boolean IsEquivalent(Connector pr) {
		// Same class: returns true at once if either dest parameters is null, and also if either
		// source parameters is null even after a dest class mismatch; otherwise true only when
		// both pairs share a class.
		if (pr.getClass() == this.getClass()) {
			boolean toreturn = true;
			GeneralProjection prt = (GeneralProjection) pr;
			if (this.destMethod.parameters == null
					|| prt.destMethod.parameters == null)
				return true;
			if (this.destMethod.parameters.getClass() != prt.destMethod.parameters
					.getClass()) {
				toreturn = false;
			}
			if (this.sourceMethod.parameters == null
					|| prt.sourceMethod.parameters == null)
				return true;
			if (this.sourceMethod.parameters.getClass() != prt.sourceMethod.parameters
					.getClass()) {
				toreturn = false;
			}
			return toreturn;
		} else {
			// Different class: true only when this projection's source or dest parameters is null.
			if (this.sourceMethod.parameters == null
					|| this.destMethod.parameters == null)
				return true;
			return false;
		}
	}

}
