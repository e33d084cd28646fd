package mivivia.core;

/**
 This denotes a connection between two components, i.e. Synaptic Connections, Gap Junctions...
 This is just a container for connection data only, specific connection information goes into a subclass.
 **/
public class Connector extends NamedObject {
    /**
     * Both references start as null and no constructor here creates them, so they must be assigned
     * before either setter below is called.
     */
    public Ref source, dest;

    public Connector(){ }
    public Connector(String name) { super(name); }

    /**
        Sets the name of the source Referenced Object
    **/
    public void setSourceTargetName(String str) {
        // This goes through Ref.setTargetName, so the newest namespace is updated as well as the
        // stored name.
        source.setTargetName(str);
    }

    /**
        Sets the name of the destination Referenced Object
    **/
    public void setDestTargetName(String str) {
        dest.setTargetName(str);
    }

    /**
        Intended to copy this connector; currently does nothing.
    */
    public void copy(Connector pr){
    }

    /**
        Compares the argument to 'this' to see if they are equivalent,
        i.e. of the same class.
    **/
    public boolean IsEquivalent(Connector pr){
        // Only the runtime classes are compared; field values play no part, so two connectors of
        // one subclass always match.
        if(pr.getClass()==getClass())return true;else return false;
    }

    /**
        @return the simple name of this object's class.
    */
    public String TypeName() {
        String str = getClass().getName();
        // With no package the index is -1, so the whole class name is returned unchanged.
        return (new String(str.substring(str.lastIndexOf('.') + 1)));
    }
}
