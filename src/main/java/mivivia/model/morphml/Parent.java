/*
 * Holds a single public string value and nothing else.
 */
package mivivia.model.morphml;

public class Parent {
	public String value;
}
