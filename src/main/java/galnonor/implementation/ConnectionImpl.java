package galnonor.implementation;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Connection;
import galnonor.iface.Event;
import galnonor.iface.Time;

/**
 * An internal representation of a Connection.  It is used by the
 * galnonor.kernel package.  It uses a compact data structure
 * with varint (Variable Integer) Coding.
 * 
 * 
 */
public final class ConnectionImpl implements Connection,
Externalizable
{
    /**
     * The Data array of the Connection.
     * It is modelled after the Google Protocol Buffer "wire type 0".
     * It contains the varint (Variable Integer) coded data of the
     * Connection.  The data is taken in the following sequence
     * srcPortID, destPortID, srcEntityID, delay.
     */
    byte[] data;

    /** The Connection ID */
    int destcid;
    
    /** The Destination Entity */
    transient EntityImpl destent;

    /**
        set the class data.  An integer varint (Variable Integer)
        coding scheme is used to minimize memory requirements
        @param srce the srcEntityID of the Connection
        @param srcpid the srcPortID of the Connection
        @param destpid the dstPortID of the Connection
        @param delay the delay of the Connection
    */
    void setData (int srce, short srcpid, short destpid,
	      long delay)
    {
        // The 30-byte scratch buffer is enough for non-negative values: at most 3 bytes per short,
        // 5 for the int and 10 for the long (21 in total). It is trimmed to the exact length
        // below.
        int i=0;
	    byte[] array;
	    array = new byte[30];

	    /* -----  append the source port  ----- */
	    while ((srcpid & ~0x7F) != 0)
	    {
	        // Emits the low 7 bits with the continuation bit set, least significant group first.
	        // For example, srcpid 300 is encoded as 0xAC, 0x02.
	        array[i++] = (byte) ((srcpid & 0x7F) | 0x80);
	        srcpid = (short) ((srcpid & 0xFFFF) >>> 7);
	    }
	    array[i++] = (byte) srcpid;

	    /* -----  append the destination port -----*/
	    while ((destpid & ~0x7F) != 0)
        {
	        array[i++] = (byte) ((destpid & 0x7F) | 0x80);
	        destpid = (short) ((destpid & 0xFFFF) >>> 7);
	    }
	    array[i++] = (byte) destpid;


	    /* ----- append the source entity  ----- */
	    while ((srce & ~0x7F) != 0)
	    {
	        array[i++] = (byte) ((srce & 0x7F) | 0x80);
	        srce >>>= 7;
	    }
	    array[i++] = (byte) srce;

	    /* ----- append the delay  ----- */
	    while ((delay & ~0x7F) != 0)
	    {
	        array[i++] = (byte) ((delay & 0x7F) | 0x80);
	        delay >>>= 7;
	    }
	    array[i++] = (byte) delay;

	    // Copies only the i bytes actually used, so data.length equals the encoded size, which
	    // writeExternal stores in a single byte.
	    data = new byte[i];
	    for (i = 0; i < data.length; i++)
	        data[i] = array[i];
    }


    /**
        get the srcPortID of the Connection.
        @return The srcPortID of the Connection (between 0 and 32767).
    */
    public final short getSrcPortID ()
    {
        // Fields have no fixed offsets. Each getter walks the varints from the start of data, and
        // a field ends at the first byte whose high bit is clear.
        int value = 0;
	    int i = -1;

	    int temp = data[++i] & 0x7F;
	    byte shift = 7;
	    for (value |= temp; (data[i] & 0x80) != 0; shift += 7)
	    {
	        temp = (data[++i] & 0x7F);
	        temp <<= shift;
	        value |= temp;
	    }
	    return (short) value;
    }


    /**
        get the dstPortID of the Connection.
        @return The dstPortID of the Connection (between 0 and 32767).
    */
    public final short getDstPortID ()
    {
        int value = 0;
	    int i = -1;

	    // Decodes the source port only to advance i past it. value is overwritten when the next
	    // field starts.
	    int temp = data[++i] & 0x7F;
	    byte shift = 7;
	    // skip src
	    for (value |= temp; (data[i] & 0x80) != 0; shift += 7)
	    {
	        temp = (data[++i] & 0x7F);
	        temp <<= shift;
	        value |= temp;
	    }

	    shift = 7;
	    temp = data[++i] & 0x7F;
	    for (value = temp; (data[i] & 0x80) != 0; shift += 7)
	    {
	        temp = (data[++i] & 0x7F);
	        temp <<= shift;
	        value |= temp;
	    }
	    return (short) value;

    }

    /**
        get the srcEntityID of the Connection.
        @return The srcEntityID of the Connection (between 0 and 268435455).
    */
    public final int getSrcEntityID ()
    {
        int value = 0;
	    int i = -1;

	    // The two ports are decoded and discarded so that i reaches the source entity, the third
	    // field.
	    int temp = data[++i] & 0x7F;
	    byte shift = 7;
	    // skip src
	    for (value |= temp; (data[i] & 0x80) != 0; shift += 7)
	    {
	        temp = (data[++i] & 0x7F);
	        temp <<= shift;
	        value |= temp;
	    }
	    // skip dest
	    shift = 7;
	    temp = data[++i] & 0x7F;
	    for (value = temp; (data[i] & 0x80) != 0; shift += 7)
	    {
	        temp = (data[++i] & 0x7F);
	        temp <<= shift;
	        value |= temp;
	    }

	    // findsrce
	    shift = 7;
	    temp = data[++i] & 0x7F;
	    for (value = temp; (data[i] & 0x80) != 0; shift += 7)
	    {
	        temp = (data[++i] & 0x7F);
	        temp <<= shift;
	        value |= temp;
	    }

	    return value;

    }

    /**
        get the dstEntityID of the Connection.
        @return The dstEntityID of the Connection (between 0 and 268435455).
    */
    public final int getDstEntityID ()
    {
 
        // destent is transient, so after readExternal this throws until setDest has been called.
        return destent.getID();
    }

    
    /**
        get the delay of the Connection.
        @return The delay of the Connection (between 0 and 268435455).
    */
    public final long getDelay ()
    {
        // The delay is the last of the four fields, so all three earlier varints must be walked
        // first.
        int value = 0;
	    int i = -1;

	    int temp = data[++i] & 0x7F;
	    byte shift = 7;
	    // skip src
	    for (value |= temp; (data[i] & 0x80) != 0; shift += 7)
	    {
	        temp = (data[++i] & 0x7F);
	        temp <<= shift;
	        value |= temp;
	    }
	    
	    // skip dst port
	    shift = 7;
	    temp = data[++i] & 0x7F;
	    for (value = temp; (data[i] & 0x80) != 0; shift += 7)
	    {
	        temp = (data[++i] & 0x7F);
	        temp <<= shift;
	        value |= temp;
	    }

	    // skip src entity
	    shift = 7;
	    temp = data[++i] & 0x7F;
	    for (value = temp; (data[i] & 0x80) != 0; shift += 7)
	    {
	        temp = (data[++i] & 0x7F);
	        temp <<= shift;
	        value |= temp;
	    }

 
	    // get delay
	    long valu = 0;
	    shift = 7;
	    long tempL = data[++i] & 0x7F;
	    for (valu = tempL; (data[i] & 0x80) != 0; shift += 7)
	    {
	        tempL = ((long) (data[++i] & 0x7F)) << shift;
	        valu |= tempL;
	    }
	    return valu;
	   
    }

    
    /**
        get the Connection ID of the Connection.
        @return The ConnectionID of the Connection (between 0 and 268435455).
    */
    public final int getConnectionID ()
    {
        return destcid;
    }

    /**
        Sends the Event e over this Connection.  Sending
        an event over a connection causes the event to be posted
        at the destination submodule
        at a later time (this time is the event time + the Connection
        delay).
        @param e The Event to be posted at the destination sub-module.
    */
    public final void sendEvent (galnonor.iface.Event e)
    {
        // Posts a clone, so the caller's event keeps its own time. For example, an event at time
        // 10 on a connection with delay 3 arrives at 13.
        Event newe = (Event) e.clone();
        Time arrivalTime = new Time();	    
        arrivalTime.t = e.getTime().t + (getDelay());
        newe.setTime (arrivalTime);
        newe.setConnection (this);
        // posts the event only in the destination
        destent.postEvent (newe);
    }
    
    /**
        set the Connection ID of the Connection.
    */
    public final void setConnectionID (int cid)
    {
        destcid = cid;
    }

    /**
        set the Destination Sub-Module of this Connection.
        The destination submodule is where the Event is posted.
    */
    public final void setDest (EntityImpl destent)
    {
        this.destent = destent;
    }


    /**
        The ConnectionImpl constructor.
        @param srce The source Entity ID.
        @param srcport The source Port ID.
        @param destent The destination Entity.
        @param destport The destination Port ID.
        @param delay The delay of the Connection.
    */
    public ConnectionImpl (int srce, short srcport, EntityImpl destent, short destport, long delay)
    { 
	    this.destent = destent;
        setData (srce, srcport, destport, delay);
    }

    /** Adds a spike at the destination Entity, delayed by the
	Connection delay.
    */
    public final void addSpike (long time)
    {
    	// Like sendEvent, this requires destent and shifts the time by the delay.
    	destent.addSpike(destcid, time+getDelay()); 	
    }
    
    /** The emptyconstructor */
    public ConnectionImpl() { }
    
    public void readExternal (ObjectInput in) throws IOException, ClassNotFoundException
    {
    	// Must read the same fields in the same order as writeExternal: length byte, varint bytes,
    	// connection ID. destent is not part of the stream.
    	data = new byte[in.readByte()];
    	in.readFully(data);
    	destcid = in.readInt();
    }
    public void writeExternal (ObjectOutput out) throws IOException
    {
    	out.writeByte(data.length);
    	out.write(data);
    	out.writeInt(destcid);
    }
}
