/*
 * Package descriptor holding a Set of networks and a Ref to the main network, plus a static list
 * of the package's simple class names.
 */
package mivivia.model.network;

import mivivia.core.Pkg;
import mivivia.core.Ref;
import mivivia.core.Set;

public class NetworkPkg extends Pkg {

	/**
	 * @uml.property  name="networks"
	 * @uml.associationEnd  
	 */
	public Set networks = new Set("Network");

	public NetworkPkg() {
	}

	/**
	 * @uml.property  name="mainNetwork"
	 * @uml.associationEnd  
	 */
	public Ref MainNetwork = new Ref("Network", null);

	public NetworkPkg(String name) {
		super(name);
	}

	public static String[] getClassList() {
		// The array initializer builds a new 33-entry array on every call, so a caller may change
		// it without affecting others.
		String[] ret = { "Connection", "DestMethod", "DestMethodModule",
				"Element", "ElementRef", "EnumeratedDimension",
				"GeneralProjection", "Grid1DStructure", "Grid3DStructure",
				"HighLevelProjection", "IndexedDimension", "IndexedStructure",
				"ModuleProjection", "Network", "NetworkPkg", "Population",
				"PopulationStructure", "Projection", "ProjectionModule",
				"RawProjection", "RealPopulation", "SourceMethod", "SubNetwork",
				"SourceMethodModule", "Attachment", "ModuleAttachment",
				"ModuleProbe", "Probe", "ProbeConnection", "ProbeModule",
				"RawAttachment", "ModulePosition", "PositionModule" };

		return ret;
	}
}
