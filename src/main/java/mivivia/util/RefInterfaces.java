/*
 * Named record that holds a superclass name (null by default) and a list of interface names.
 */
package mivivia.util;

import mivivia.core.NamedObject;
import mivivia.core.StringArray;

public class RefInterfaces extends NamedObject
{
    public String SuperClass = null;
    public StringArray Interfaces = new StringArray();
    
    public RefInterfaces() {
	this("");
    }

    public RefInterfaces(String Name) {
	name = Name;
    }
}
