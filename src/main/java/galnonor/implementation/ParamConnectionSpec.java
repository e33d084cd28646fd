package galnonor.implementation;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Hashtable;

import galnonor.iface.Entity;
import galnonor.iface.Event;

/**
 * Connection spec that carries a parameter table to both ends instead of events.
 */
public class ParamConnectionSpec extends ConnectionSpec
{
    Hashtable params;

    public ParamConnectionSpec(int srce, short srcpid, int deste,
			       short destpid, long delay, Hashtable params)
    {
	super(srce, srcpid, deste, destpid, delay);
	this.params = params;
    }

    // srce = An entity.
    // srcp = The port on the entity which corresponds to the connection.
    // 
    // Pushes the connection params to the entity on the source side
    // of the connection.
    public final void setSrcParams(Entity srce, short srcp)
    {
	srce.setSrcConnectionParams(this, srcp, params);
    }
    
    // deste = An entity
    // destcid = The port on the entity which corresponds to the connection.
    //
    // Pushes the connection params to the entity on the destination
    // side of the connection.
    public final void setDstParams(Entity deste, int destcid)
    {
	deste.setDstConnectionParams(this, destcid, params);
    }

    /**
     * Events cannot travel over this spec; the event is dropped after a message.
     */
    public final void sendEvent(Event e)
    {
	// This is not allowed
	System.out.println("Error - trying to send an event with"
				    + " a ParamConnectionSpec!");
    }

    /**
     * Public no-arg constructor for building an empty object before readExternal.
     */
    public ParamConnectionSpec()
    {
	super();
    }

    /**
     * Must read fields in the order writeExternal writes them: length byte, data bytes, destcid,
     * params. The length is one signed byte, so data must stay at most 127 bytes.
     */
    public void readExternal(ObjectInput objectInput)
	throws IOException, ClassNotFoundException
    {
	// Read in super class
	data = new byte[objectInput.readByte()];
	objectInput.readFully(data);
	destcid = objectInput.readInt();

	// Now read object specific stuff
	params = (Hashtable)objectInput.readObject();
    }

    public void writeExternal(ObjectOutput objectOutput) throws IOException
    {
	// Write out super class
	objectOutput.writeByte(data.length);
	objectOutput.write(data);
	objectOutput.writeInt(destcid);

	// Now write object specific stuff
	objectOutput.writeObject(params);
    }
}
