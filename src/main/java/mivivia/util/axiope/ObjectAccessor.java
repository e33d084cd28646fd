/*
 * Exposes all value accessors of one object as an array.
 */
package mivivia.util.axiope;

public interface ObjectAccessor
{
	public ValueAccessor[] getValueAccessors();

}
