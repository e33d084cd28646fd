/*
 * Id string plus seven fields whose classes each wrap one string.
 */
package mivivia.model.morphml;

public class Point {
	public annotation annotation;

	public String id;

	public x x;

	public y y;

	public z z;

	public diam diam;

	public label label;

	public count count;
}
