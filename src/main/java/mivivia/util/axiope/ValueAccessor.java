/*
 * Names one value with its type and element type, and reads it from a bean.
 */
package mivivia.util.axiope;

public interface ValueAccessor
{
	public String getName();
	public String getType();
	public String getElementType();
	
	public Object getValue(Object bean);
	

}
