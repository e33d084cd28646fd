/*
 * Named holder of one Set built with the string "Segment".
 */
package mivivia.model.morphml;

import mivivia.core.Set;

public class Paths {
	public Set SetOfSegments = new Set("Segment");

	public String name;
}
