/*
 * Declares lookup of an ObjectAccessor for a given bean object.
 */
package mivivia.util.axiope;

public interface AccessorFinder
{
	public ObjectAccessor getAccessor(Object bean);	
}
