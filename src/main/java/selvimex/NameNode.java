/*
 * Presents a node's name as an editable entry: reads return the stored content, while writes pass
 * the new string to the parent's setName and silently drop any failure, such as a parent that is
 * not Nameable or content that is not a String.
 */
package selvimex;

import mivivia.core.Nameable;

/**
 *  Class to wrap String corresponding to the name description of a node.
 */
public class NameNode extends ObjectNode {

    public NameNode(Object parent, String name) {

        super(name);
        this.parent = parent;
    }


    public String getName() {
        return "name";
    }

    public Object getContent() {
	return content;
    }

    public void setContent(Object c) {
	if (parent != null)
	    try {
                ((Nameable)parent).setName((String)c);
	    } catch (Exception e) {}
    }


    public String toString() {

	String title = getName() + " : " + content;
	return title;
    }


}
