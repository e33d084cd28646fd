package galnonor.iface;

import java.io.Serializable;

/**
 * A connection from a source entity's out port to a destination entity's in port, with a delay
 * in nanoseconds.
 */
public interface Connection extends Serializable {
	short getSrcPortID();

	short getDstPortID();

	int getSrcEntityID();

	int getDstEntityID();

	long getDelay();

	/**
	 * The id is assigned after the connection exists, through setConnectionID.
	 */
	int getConnectionID();

	void setConnectionID(int cid);

	void sendEvent(Event e);

	void addSpike(long time);
}
