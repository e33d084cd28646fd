package mivivia.core;

/**
 * The module holds many different types of modifications to a base model,
 * including pruning objects, adding ion channels, etc.
 */
public class Module extends NamedObject {
    public String location="";
    /**
     * This stays null, unlike the other string fields, until a class name is given.
     */
    public String className=null;

    public String imageUrl = "";
    public String docUrl = "";

    // The instantiated module object, if any.
    Object moduleObject = null;

    public Object getModuleObject() { return moduleObject; }
    public void setModuleObject(Object obj) { moduleObject = obj; }

    public Module(String name) { super(name); }

    public Module() { }
}
