/*
 * Holds a name, a type hint and a vector of objects; elements are appended with addElement and
 * read back as the whole vector or only the last one, and nothing checks them against the type
 * hint.
 */
package mivivia.core;

import java.util.Vector;

/**
 *    This class will hold references
 */
public class List_Decompiled {
    String name;
    String type;
    Vector<Object> elements;

    public List_Decompiled() {
        elements = new Vector<Object>();
    }

    /**
     * Only the type is set here, so the name stays null until setName is called.
     */
    public List_Decompiled(String str) {
        type = str;
        elements = new Vector<Object>();
    }

    public void addElement(Object object) {
        elements.addElement(object);
    }

    public String getElementType() {
	return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String _name) {
        name = _name;
    }

    public String getType() {
        return type;
    }

    public void setType(String _type) {
        type = _type;
    }

    public Vector getElements()
    {
        return elements;
    }

     /**
      * On an empty vector this asks for index -1, which throws ArrayIndexOutOfBoundsException.
      */
     public Object getLastElement()
     {
         return elements.elementAt(elements.size()-1);
     }

    /**
     * The given vector is kept as it is, and getElements hands out that same vector, so changes
     * made through either side show in both.
     */
    public void setElements(Vector<Object> obj) {
        elements = obj;
    }
}
