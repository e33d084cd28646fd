/*
 * Schema description of a package: its name, import names, and the MiviviaClass entries for its
 * classes.
 */
package mivivia.util.schema;

import mivivia.core.NamedObject;
import mivivia.core.Set;

public class MiviviaPackage  extends NamedObject {
    public MiviviaPackage() {
	
    }
    public MiviviaPackage(String n) {
	name=n;
    }
    public Set imports=new Set("String");
    public Set classes=new Set("mivivia.util.schema.MiviviaClass");
}
