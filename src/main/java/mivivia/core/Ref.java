package mivivia.core;

import mivivia.util.MiviviaSys;

/**
 This is a means to referencing one object to another (they need not be of the same class).
 The reference is registered by name in the newest namespace.
 */
public class Ref extends NamedObject implements Reference, ContentRestricted {
    String type="";
    String targetName = "";

    public Ref() { }

    public Ref(String typeStr) { type = typeStr; }

    public Ref(String typeStr, String targetNameStr) {
        type = typeStr;
        // This is registered with an empty old name, so the namespace records it as a new
        // reference to targetNameStr.
        MiviviaSys.getNewestNamespace().UpdateRefered("", targetNameStr, this);
        targetName = targetNameStr;
    }

    public String getTargetType() { return type; }
    public void setTargetType(String typeStr) { type = typeStr; }

    /** @return the name of the target object of the reference. */
    public String getTargetName() { return targetName; }
    public void setTargetName(String str) {
        // The old name is passed in so the namespace can move this reference from the previous
        // target to the new one. This must run before the field is overwritten.
        MiviviaSys.getNewestNamespace().UpdateRefered(targetName, str, this);
        targetName = str;
    }

    /**
     * The content class name is the same field as the target type.
     */
    public String getContentClassName() { return type; }
    public void setContentClassName(String str) { type = str; }
}
