/*
 * Id string plus one Parent and one Child, each wrapping a string.
 */
package mivivia.model.morphml;

public class Segment {

	public String id;

	public Parent Parent;

	public Child Child;

}
