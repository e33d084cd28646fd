/*
 * Named polygon holding a single PointId field, not a collection.
 */
package mivivia.model.morphml;

public class Polygon {
	public PointId PointId;

	public String name;
}
