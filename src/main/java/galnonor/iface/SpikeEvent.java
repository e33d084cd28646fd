/*
 * Defines the spike event type, which carries no data of its own: its constructors forward time,
 * source, source port and type to Event, and serialization is left entirely to Event.
 */
package galnonor.iface;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class SpikeEvent extends Event {



	public SpikeEvent(Time t){
		super(t);
	}
	public SpikeEvent(Time t, int iType){
		super(t);

		this.iType = iType;
	}
	public SpikeEvent(Time t,int srce,short srcport){
		super(t,srce,srcport);
	}
	public SpikeEvent(Time t,int srce,short srcport, int iType)
	{
		super(t,srce,srcport,iType);	
	}

      public final ClassID registerClass(GalnonorClasses nc) {
	    cid = nc.registerClass("SpikeEvent", "Event", "galnonor.kernel");
	    return cid;
        }

        public final Object clone() {
                SpikeEvent e = new SpikeEvent(t, srce, srcport, iType);
                e.cid = cid;
                return e;
        }

        public static SpikeEvent inst = new SpikeEvent(Time.ZERO);

        /**
         * The entity must implement SpikeHandler; any failure, including an entity of another
         * type, is caught and only printed.
         */
        public final void deliverToEntity(Time dt, Entity e, Input i){
	try {
		((SpikeHandler) e).handle(dt, this, i);
	} catch (Exception ex) {
		System.out.println("Failed to deliver a spike to entity " + e);
	}
        }

	public SpikeEvent(){
		super();
	}

    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{super.readExternal(in);}

    public void writeExternal(ObjectOutput out) throws IOException{super.writeExternal(out);}

	/**
	 * Fixed size figure of 40, where ValueEvent reports 50.
	 */
	public int getSize(){return 40;
	}

}
