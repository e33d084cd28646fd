/*
 * Schema description of one class: its name, optional base class and description, and a Set of
 * MiviviaField entries, which also serve as value accessors for reading MiviviaObject data.
 */
package mivivia.util.schema;

import mivivia.core.NamedObject;
import mivivia.core.Set;
import mivivia.util.axiope.ObjectAccessor;
import mivivia.util.axiope.ValueAccessor;

public class MiviviaClass extends NamedObject implements ObjectAccessor {

    public MiviviaClass() {}
    public MiviviaClass(String n) {
	name=n;
    }
    public String base=null;
    public String desc=null;
    public Set fields=new Set("mivivia.util.schema.MiviviaField");

    /**
     * Each field is copied through MiviviaField.deepCopy, while the base and desc strings are
     * shared.
     */
    public MiviviaClass deepCopy() {
	MiviviaClass ret=new MiviviaClass(name);
	ret.base=base;
	ret.desc=desc;
	for (int i=0;i<fields.size();i++) {
	    ret.fields.add(((MiviviaField)fields.getElements().elementAt(i)).deepCopy());
	}
	return ret;
    }

    ValueAccessor vax[]=null;

    /**
     * Built once and then cached: each field's index is set to its position, so
     * MiviviaField.getValue reads the matching slot of fieldValues. Fields added after the first
     * call are not reflected.
     */
    public ValueAccessor[] getValueAccessors() {
	if (vax==null) {
	    vax=new ValueAccessor[fields.size()];
	for (int i=0; i<fields.size(); i++) {
	    MiviviaField nf=(MiviviaField)fields.getElements().get(i);
	    nf.setIndex(i);
	    vax[i]=nf;
	}
    }
	return vax;

}
}
