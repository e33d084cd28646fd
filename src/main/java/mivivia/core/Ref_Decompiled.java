/*
 * Stores a reference as plain strings, namely the target's type and name plus its own name; unlike
 * Ref, setting the target name registers nothing in a namespace.
 */
package mivivia.core;

/**
 * A simple named reference to a target object, given by type and name.
 */
public class Ref_Decompiled {
    /**
     * The name starts as null, while the type and the target name start as empty strings.
     */
    String name,type="",targetName = "";

    public Ref_Decompiled() {}

    public Ref_Decompiled(String _type) {
        type = _type;
    }

    /**
     * The target name is stored directly, so no lookup or registration happens here.
     */
    public Ref_Decompiled(String _type, String _targetName) {
        type = _type;
        targetName = _targetName;
    }
    public String getName() {
        return name;
    }

    public void setName(String _name) {
        name = _name;
    }

    public String getTargetType(){
        return type;
    }
    
    public void setTargetType(String _type){
        type = _type;
    }

    public String getTargetName() {
        return targetName;
    }
    public void setTargetName(String str){
        targetName = str;
    }
}
