/*
 * Holds a single public string value and nothing else.
 */
package mivivia.model.morphml;

public class annotation {
	public String value;
}
