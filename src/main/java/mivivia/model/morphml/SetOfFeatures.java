/*
 * Three Sets built with "PointId", plus single Paths and Polygon fields.
 */
package mivivia.model.morphml;

import mivivia.core.Set;

public class SetOfFeatures {
	public Set Polyhedron = new Set("PointId");

	public Paths Paths;

	public Polygon Polygon;

	public Set Manifold = new Set("PointId");

	public Set SetOfFreePoints = new Set("PointId");
}
