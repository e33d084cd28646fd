/*
 * Holds a single public string value and nothing else.
 */
package mivivia.model.morphml;

public class label {
	public String value;
}
