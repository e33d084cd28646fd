/*
 * Describes one field of a MiviviaClass by name, type, optional element type, default value and
 * description, and reads that field's value from a MiviviaObject by position rather than by name.
 */
package mivivia.util.schema;

import mivivia.core.NamedObject;
import mivivia.util.axiope.ValueAccessor;

public class MiviviaField extends NamedObject implements ValueAccessor {

    public MiviviaField() {
    }
    public MiviviaField(String n,String t) {
	name=n;
	type=t;
    }
    public MiviviaField(String n,String t, String et) {
	name=n;
	type=t;
	elementType=et;
    }
    /**
     * The copy gets every string property but not fidx.
     */
    public MiviviaField deepCopy() {
	MiviviaField ret=new MiviviaField(name,type,elementType);
	ret.defaultValue=defaultValue;
	ret.desc=desc;
        return ret;
    }
    public String type;
    public String elementType=null;
    public String defaultValue=null;
    public String desc=null;
    /**
     * Set by MiviviaClass.getValueAccessors; it is 0 until then.
     */
    private int fidx;
    public void setIndex(int i) {
	fidx=i;
    }
    public int getIndex() {
	return fidx;
    }
    public String getType() {
	return type;
    }
    public String getElementType() {
	return elementType;
    }
    // For o of class X return the value X.name
    public Object getValue(Object o) {
	// Reads slot fidx. A MiviviaString yields its String and a MiviviaVector its element Vector;
	// any other value is returned as stored, and an argument that is not a MiviviaObject gives
	// null.
	if (o instanceof MiviviaObject) {
	    MiviviaObject no=(MiviviaObject)o;
	    Object v=no.fieldValues.get(fidx);

	    if (v instanceof MiviviaString) return ((MiviviaString)v).value;
	    else if (v instanceof MiviviaVector) return ((MiviviaVector)v).getElements();
	    return v;
	}
	return null;
    }
}
