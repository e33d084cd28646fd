/*
 * Callback that turns an accepted connection into an outgoing link on the entity that receives it;
 * it holds no state, so its externalization methods read and write nothing.
 */
package galnonor.kernel;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Callback;
import galnonor.iface.Connection;
import galnonor.iface.Entity;

class ConfirmCallback implements Callback
{
    public ConfirmCallback()
    {
    }
    
    public void callback(Entity e,Object o)
    {
	// The payload must be a Connection, otherwise the cast throws.
	Connection c = (Connection)o;
	    {
		e.addOutConnection(c.getSrcPortID(),
				   c.getDelay(),c.getDstEntityID(),c.getDstPortID());
	    }
    }

    
    public void readExternal(ObjectInput objectInput) throws IOException,ClassNotFoundException
    {
    }


    public void writeExternal(ObjectOutput objectOutput) throws IOException
    {

    }

}
