/*
 * Schema value that wraps a Vector with its element type and records the field name as its path.
 */
package mivivia.util.schema;

import java.util.Vector;

public class MiviviaVector extends MiviviaObject {	
    public Vector elements;
    public String elementType;
    public MiviviaVector(Vector els,String fieldname, String fieldtype) {
	elements=els;
	setPath(fieldname);
	elementType=fieldtype;
    }
    public Vector getElements() {
	return elements;
    }
    public String getElementType() {
	return elementType;
    }
}
