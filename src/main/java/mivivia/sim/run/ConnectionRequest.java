package mivivia.sim.run;

/**
 * A request from a source element (id and port) to connect, with the destination method that
 * decides on it.
 */
public class ConnectionRequest implements java.io.Serializable {
    /**
     * The request is Serializable, so destMethod is too, because DestMethod extends Serializable.
     */
    protected int srcID;
    protected short srcPortID;
    protected DestMethod destMethod;
    /**
     * No code here sets srcData, so getSrcData returns null unless a subclass or code in this
     * package assigns it.
     */
    protected Object srcData;

    public ConnectionRequest(int srcID, short srcPortID, DestMethod destMethod) {
        this.srcID = srcID;
        this.srcPortID = srcPortID;
        this.destMethod = destMethod;
    }

    public int getSrcID() {
        return srcID;
    }

    public short getSrcPortID() {
        return srcPortID;
    }

    public DestMethod getDestMethod() {
        return destMethod;
    }

    public Object getSrcData() {
        return srcData;
    }
}
