package galnonor.kernel;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Callback;
import galnonor.iface.Connection;
import galnonor.iface.Entity;

/** Callback that removes an out connection from an entity */
class RemoveCallback implements Callback {

    // Methods
    public RemoveCallback() {
    }

    // Callback used to disconnect a Connection
    // @param o Is a Connection obj to be removed from
    // the entity.
    public void callback(Entity e, Object o){
	// o must be a Connection, or this cast throws.
	Connection c = (Connection) o;
	// The connection is matched by source port, delay, destination entity and destination port.
	e.removeOutConnection(c.getSrcPortID(), c.getDelay(),
			      c.getDstEntityID(), c.getDstPortID());
    }
    /**
     * The callback has no state, so nothing is written or read.
     */
    public void readExternal(ObjectInput objectInput)
	throws IOException, ClassNotFoundException
    {
    }

    public void writeExternal(ObjectOutput objectOutput)
	throws IOException
    {
    }

}
