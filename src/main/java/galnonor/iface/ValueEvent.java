/*
 * An event carrying one double value next to Event's fields, delivered to entities that implement
 * ValueHandler. Unlike SpikeEvent, it serializes its fields itself.
 */
package galnonor.iface;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ValueEvent extends Event {
	double value = 0;
	public ValueEvent(){}
	public ValueEvent(Time t, double value){
		super(t);
		this.value=value;
	}
	public ValueEvent(Time t, int iType){
		super(t);

		this.iType = iType;
	}
	public ValueEvent(Time t,int srce,short srcport){
		super(t,srce,srcport);
	}
	public ValueEvent(Time t,int srce,short srcport, int iType, double value)
	{
		super(t,srce,srcport,iType);	
		this.value = value;
	}

	public final double getValue() { return value; }

        public final ClassID registerClass(GalnonorClasses nc) {
	    cid = nc.registerClass("ValueEvent", "Event", "galnonor.kernel");
	    return cid;
        }

        /**
         * The copy keeps the class ID assigned by registerClass.
         */
        public final Object clone() {
                ValueEvent e = new ValueEvent(t, srce, srcport, iType, value);
                e.cid = cid;
                return e;
        }

        public static ValueEvent inst = new ValueEvent(Time.ZERO, 0.0);

        /**
         * Any failure, including an entity that is not a ValueHandler, is caught and only printed.
         */
        public final void deliverToEntity(Time dt, Entity e, Input i){
	        try {
	            ((ValueHandler) e).handle(dt, this, i);
	        } catch (Exception ex) {
	            System.out.println("Failed to deliver a value to entity " + e);
	        }
        }

    /**
     * Reads the fields in the exact order writeExternal writes them, so the two methods must
     * change together. Time and class ID are written into the existing t and cid objects rather
     * than new ones.
     */
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
        srce = in.readInt();
        t.t = in.readLong();
        srcport = in.readShort();
        cid.id = in.readInt();
        iType = in.readInt();
        value = in.readDouble();
        c = (Connection) in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException{
        out.writeInt(srce);
        out.writeLong(t.t);
        out.writeShort(srcport);
        out.writeInt(cid.id);
        out.writeInt(iType);
        out.writeDouble(value);
       out.writeObject(c);
    }

	public int getSize(){return 50;
	}

}
