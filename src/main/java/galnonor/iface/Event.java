package galnonor.iface;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.implementation.EventClassImpl;

/**
 * Base event: a time stamp, the source entity and port, a class id, a type tag and the connection
 * it arrived on. Subclasses add a payload and say how they are delivered.
 */
public class Event implements Externalizable, Cloneable {
	protected Time t = new Time();
	protected int srce;
	protected short srcport;
	protected ClassID cid = new ClassID(0);
	protected int iType;
	protected Connection c;

	/** Event class, made on first request from this event's class name and id. */
	transient EventClass ec;

	public Event() {
	}

	public Event(Time t) {
		this.t = new Time(t);
	}

	public Event(Time t, int srce, short srcport) {
		this(t);
		this.srce = srce;
		this.srcport = srcport;
	}

	public Event(Time t, int srce, short srcport, int iType) {
		this(t, srce, srcport);
		this.iType = iType;
	}

	public Time getTime() {
		return t;
	}

	public void setTime(Time t) {
		this.t = t;
	}

	public int getSrcEntityID() {
		return srce;
	}

	public short getSrcEntityPortID() {
		return srcport;
	}

	public Connection getConnection() {
		return c;
	}

	public void setConnection(Connection c) {
		this.c = c;
	}

	public EventClass getEventClass() {
		// ec is transient, so after deserialisation it is rebuilt here from the class name and
		// cid.
		if (ec == null)
			ec = new EventClassImpl(getClass().getName(), cid);
		return ec;
	}

	public ClassID registerClass(GalnonorClasses nc) {
		// The returned id replaces cid; subclasses register under their own name with Event as
		// parent.
		cid = nc.registerClass("Event", "", "galnonor.iface");
		return cid;
	}

	public boolean isEntityEvent() {
		return false;
	}

	public boolean isSystemEvent() {
		return false;
	}

	/** Only delayed ObjectEvents wait for the next flush of the command queue. */
	public boolean IsDelayedEvent() {
		return false;
	}

	/**
	 * The entity must implement DefaultHandler, or this throws ClassCastException.
	 */
	public void deliverToEntity(Time dt, Entity e, Input i) {
		((DefaultHandler) e).handle(dt, this, i);
	}

	public Object clone() {
		try {
			// Event is Cloneable, so this never throws; the copy is shallow and shares t and c.
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex.toString());
		}
	}

	public int getSize() {
		return 40;
	}

	/** Field order: srce, t, srcport, cid, iType, c (ValueEvent writes the same order). */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Must stay in step with writeExternal, since the stream holds no field names.
		srce = in.readInt();
		t = new Time();
		t.t = in.readLong();
		srcport = in.readShort();
		cid = new ClassID(in.readInt());
		iType = in.readInt();
		c = (Connection) in.readObject();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(srce);
		out.writeLong(t.t);
		out.writeShort(srcport);
		// A null cid goes out as 0 and comes back as ClassID(0).
		out.writeInt(cid == null ? 0 : cid.id);
		out.writeInt(iType);
		out.writeObject(c);
	}
}
