/*
 * Connector whose source and dest are both TreeRefs over RealPopulation with a SubNetwork node,
 * their targets set from the names given; shorter constructors pass empty strings.
 */
package mivivia.model.network;

import mivivia.core.Connector;
import mivivia.core.TreeRef;

public class Projection extends Connector {

	public Projection() {
		this("", "", "");
	}

	public Projection(String name) {
		this(name, "", "");
	}

	public Projection(String name, String source, String dest) {
		super(name);
		this.source = new TreeRef("RealPopulation");
		this.dest = new TreeRef("RealPopulation");
		((TreeRef) this.source).addLeaf("RealPopulation");
		((TreeRef) this.source).addNode("SubNetwork");
		((TreeRef) this.dest).addLeaf("RealPopulation");
		((TreeRef) this.dest).addNode("SubNetwork");
		this.source.setTargetName(source);
		this.dest.setTargetName(dest);
	}
}
