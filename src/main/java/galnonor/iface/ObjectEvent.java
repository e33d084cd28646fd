/*
 * Adds an arbitrary payload and a delayed flag to Event; the flag is what IsDelayedEvent reports,
 * and both travel after Event's fields when externalised.
 */
package galnonor.iface;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Event carrying any object, delivered to an ObjectHandler. A delayed one is held back in the
 * command queue until the next flush.
 */
public class ObjectEvent extends Event {
	protected Object o;
	protected boolean delayed;

	public ObjectEvent() {
	}

	public ObjectEvent(Time t, Object o) {
		super(t);
		this.o = o;
	}

	public ObjectEvent(Time t, Object o, boolean delayed) {
		this(t, o);
		this.delayed = delayed;
	}

	public Object getObject() {
		return o;
	}

	public boolean IsDelayedEvent() {
		return delayed;
	}

	/**
	 * Throws ClassCastException if the receiving entity does not implement ObjectHandler.
	 */
	public void deliverToEntity(Time dt, Entity e, Input i) {
		((ObjectHandler) e).handle(dt, this, i);
	}

	/**
	 * Builds a fresh event instead of a shallow copy, so the connection is left null and the time
	 * is copied through Event(Time).
	 */
	public Object clone() {
		ObjectEvent e = new ObjectEvent(t, o, delayed);
		e.srce = srce;
		e.srcport = srcport;
		e.iType = iType;
		e.cid = cid;
		return e;
	}

	public ClassID registerClass(GalnonorClasses nc) {
		cid = nc.registerClass("ObjectEvent", "Event", "galnonor.iface");
		return cid;
	}

	/**
	 * Reads the flag, then the payload, mirroring writeExternal.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		delayed = in.readBoolean();
		o = in.readObject();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeBoolean(delayed);
		out.writeObject(o);
	}

	public int getSize() {
		return 60;
	}
}
