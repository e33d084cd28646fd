/*
 * Plain data holder: four public Sets, built with "PointId" or "Segment", plus a name.
 */
package mivivia.model.morphml;

import mivivia.core.Set;

public class Cell {
	public Set Sphere = new Set("PointId");

	public Set SetOfSegments = new Set("Segment");

	public Set Polyhedron = new Set("PointId");

	public Set SetOfFreePoints = new Set("PointId");

	public String name;
}
