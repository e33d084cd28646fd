package mivivia.core;

/**
 This allows references to modules to be stored and implemented.
 **/
public class ModuleRef extends NamedObject{
    /**
     * A container for the parameters that will be set for the module.
     */
    public Object parameters = null;
    /**
     * This field hides the name handling of NamedObject; getName and setName read and write only
     * this field.
     */
    private String Name;
    public void setName(String theName) {
      Name = theName;
    }

    public String getName() {
      return Name;
    }

    /**
     * This constructor leaves Name null, so getName returns null here.
     */
    public ModuleRef(){
        super("Module");
    }
    public ModuleRef(String name){
        super(name);
        // The Name field is given the name argument.
        Name=name;
    }
    /**
     * The moduleType argument is ignored.
     */
    public ModuleRef(String name,String moduleType){
        super(name);
        Name=name;
    }
    /**
     * The moduleType and target arguments are ignored.
     */
    public ModuleRef(String name,String moduleType,String target){
        super(name);
        Name=name;
    }
}
