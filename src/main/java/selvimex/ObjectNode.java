/*
 * Wraps a value being edited together with where it lives: a public field of a parent object found
 * by reflection, or an element of a list. It also keeps a dotted path. setContent writes the new
 * value back through the field for field nodes, notifies the listener with old and new values,
 * then keeps the new value. toString shows a DValue as value and unit name, and a Ref as its
 * target name.
 */
package selvimex;

import java.lang.reflect.Field;

import mivivia.core.DValue;
import mivivia.core.Ref;
import mivivia.sim.ElementChangedListener;

public class ObjectNode {
  Object parent=null;
  Object content;
  Field field=null;
  DisplayHints displayHints=null;
  boolean inlist=false;
  String parentPath="";
  String path="";	
  ElementChangedListener ecl;

  /**
   * A node built this way has no parent, so setContent only replaces the value and notifies no
   * one.
   */
  public ObjectNode(Object content) {
    this.content=content;
  }
	
  public ObjectNode(Object list, Object content, ElementChangedListener ecl) {
    parent=list;
    this.content=content;
    this.ecl = ecl;
    inlist=true;
  }

  public ObjectNode(Object parent, String fieldName, ElementChangedListener ecl) {
    this (parent, fieldName);
    this.ecl = ecl;
  }
  /**
   * getField finds only public fields, including inherited ones. A failure is printed and leaves
   * field and content null.
   */
  public ObjectNode(Object parent, String fieldName) {
    this.parent=parent;
	  if(parent!=null) {
		  try {
		    Class c = parent.getClass();
		    field = c.getField(fieldName);
		    content= field.get(parent);
		  } catch (Exception e) {System.out.println("Object Node error " + e);}
          }
  }

  public void setDisplayHints(DisplayHints h) { displayHints=h; }
  public DisplayHints getDisplayHints() { return displayHints; }

  public void setPath(String p) { path = p; }
  /**
   * An empty parent gives just the field name; parent models with field pkg1 gives models.pkg1.
   */
  public void setPath(String parent, String field) { 

	parentPath = parent;
	if(parent.equals("")) path = "" + field;
	else path = parent + "." + field; 
  }
  public String getPath() { return path; }
  public String getParentPath() { return parentPath; }

  public String getName() {
	if(content==null) {
		return "null";
	}
	// Field nodes are named after the field, and other nodes after the content's full class name.
	return (field==null) ? content.getClass().getName() : field.getName();
  } 

  public void changeFieldName(String n) {
	setPath(parentPath, n);
  }

  public Object getContent() {
    return content;
  }

  public void setContent(Object c) {
    if(parent != null && inlist==false){ 
      try {
        field.set(parent, c);
      } catch (Exception e) {
		System.out.println("INFORMATION (not a bug) setContent Exception " + e + " Content " + c + " parent " + parent + " field " + field);
      }
      // The listener runs before content is updated, so getContent still returns the old value
      // during the callback.
      if(ecl != null) ecl.elementChanged(content,c);
    } else if (inlist && ecl != null) ecl.elementChanged(content,c);
    content=c; 
  }

  public Field getField() {
    return field;
  }

  public Object getParent() {
  	return parent;
  }

  public String toString() {
  	String title = getName() + " : " + content;
  	if (content instanceof DValue) {
		DValue dvObj = (DValue)content;
		title = getName() +  	" : " + dvObj.value + " Unit : " + dvObj.unit.getTargetName();
  	} else if (content instanceof mivivia.core.Ref) {
		Ref refObj = (mivivia.core.Ref)content;
		title = getName() +  	" : " + refObj.getTargetName();
  	}
  	return title;
  }
}
