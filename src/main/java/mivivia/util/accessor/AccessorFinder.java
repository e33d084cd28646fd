/*
 * Declares lookup of an ObjectAccessor for a given bean object.
 */
package mivivia.util.accessor;

public interface AccessorFinder
{
	public ObjectAccessor getAccessor(Object bean);	
}
