/*
 * Projection described by source and destination population names plus a SourceMethod and a
 * DestMethod, each stored as given. isGeneralProjection returns true to mark this kind of
 * projection.
 */
package galnonor.implementation;

import galnonor.iface.DestMethod;
import galnonor.iface.GeneralProjection;
import galnonor.iface.SourceMethod;

public class GeneralProjectionImpl extends ProjectionImpl implements
		GeneralProjection {

	String srcPopName;
	String destPopName;
	SourceMethod sm;
	DestMethod dm;

	public GeneralProjectionImpl(String srcPopName, String destPopName,
			SourceMethod sm, DestMethod dm) {
		this.srcPopName = srcPopName;
		this.destPopName = destPopName;
		this.sm = sm;
		this.dm = dm;
	}

	public final String getSrcPopName() {
		return srcPopName;
	}

	public final String getDestPopName() {
		return destPopName;
	}

	public final SourceMethod getSrcMethod() {
		return sm;
	}

	public final DestMethod getDestMethod() {
		return dm;
	}

	public boolean isGeneralProjection() {
		return true;
	}
}
