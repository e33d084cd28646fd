/*
 * Attachment that also owns a DestMethod and a SourceMethod, both created as fields and renamed
 * after the runtime class in every constructor. copy and IsEquivalent follow GeneralProjection:
 * they recreate or compare only the classes of the two parameters objects.
 */
package mivivia.model.network;

import mivivia.core.Connector;

public class ModuleAttachment extends Attachment {

	/**
	 * Named "<class>.destMethod" in the constructors.
	 * 
	 * @uml.property  name="destMethod"
	 * @uml.associationEnd  
	 */
	public DestMethod destMethod = new DestMethod();

	/**
	 * Named "<class>.sourceMethod" in the constructors.
	 * 
	 * @uml.property  name="sourceMethod"
	 * @uml.associationEnd  
	 */
	public SourceMethod sourceMethod = new SourceMethod();

	public ModuleAttachment() {
		super();
		this.destMethod.setName(this.getClass().getName() + "."
				+ "destMethod");
		this.sourceMethod.setName(this.getClass().getName() + "."
				+ "sourceMethod");
	}

	public ModuleAttachment(String name) {
		super(name);
		this.destMethod.setName(this.getClass().getName() + "."
				+ "destMethod");
		this.sourceMethod.setName(this.getClass().getName() + "."
				+ "sourceMethod");
	}

	public ModuleAttachment(String name, String source) {
		super(name, source);
		sourceMethod.setName(this.getClass().getName() + "."
				+ "sourceMethod");
		destMethod.setName(this.getClass().getName() + "." + "destMethod");
	}

	public void copy(Connector pr) {
		ModuleAttachment prt = (ModuleAttachment) pr;
		// A null or non-instantiable parameters class on the other attachment leaves this field as
		// it was, since any exception is swallowed.
		try {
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
		// Same class: true unless non-null parameters differ in class, but a null on either side
		// of the dest pair, or of the source pair, returns true at once, even after a dest
		// mismatch.
		if (pr.getClass() == this.getClass()) {
			boolean toreturn = true;
			ModuleAttachment prt = (ModuleAttachment) pr;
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
			// Other class: true only if this attachment has a null source or dest parameters.
			if (this.sourceMethod.parameters == null
					|| this.destMethod.parameters == null)
				return true;
			return false;
		}
	}
}
