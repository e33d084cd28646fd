package galnonor.implementation;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Connection;
import galnonor.iface.Entity;
import galnonor.iface.Event;

/**
 * A Connection description used by the
 * galnonor.implementation package.  It uses a compact data structure
 * with varint (Variable Integer) Coding.
 * 
 * 
 */
public class ConnectionSpec implements Connection,
Externalizable
{

    /**
     * The Data array of the Connection.
     * It is modelled after the Google Protocol Buffer "wire type 0".
     * It contains the varint (Variable Integer) coded data of the
     * Connection.  The data is taken in the following sequence
     * srcPortID, destPortID, srcEntityID, destEntityID, delay.
     */
    byte[] data;

    /** The Connection ID */
    int destcid;

    
    /** The ConnectionSpec Constructor 
     * @param srce Source Entity ID 
     * @param srcpid The srcPortID
     * @param destpid The DestPortID
     * @param deste The Destination Entity ID
     * @param delay The Delay over this Connection
     * */
    public ConnectionSpec(int srce, short srcpid, int deste, short destpid, long delay)
    {
        // Unlike ConnectionImpl, the encoded data also holds the destination entity ID, between
        // the source entity and the delay.
        setData(srce, srcpid, deste, destpid, delay);
    }
    /**
    set the class data.  An integer varint (Variable Integer)
    coding scheme is used to minimize memory requirements
    @param srce the srcEntityID of the Connection
    @param srcpid the srcPortID of the Connection
    @param deste the dstEntityID of the Connection
    @param destpid the dstPortID of the Connection
    @param delay the delay of the Connection 
	*/
    void setData (int srce, short srcpid, int deste, short destpid,
	      long delay)
    {
        // The 30-byte buffer covers the worst case for non-negative values: 3+3+5+5+10 = 26 bytes.
        // It is trimmed to the exact length at the end.
        int i=0;
	    byte[] array;
	    array = new byte[30];

	    /* -----  append the source port  ----- */
	    while ((srcpid & ~0x7F) != 0)
	    {
	        // Emits seven bits per byte, least significant group first, with the high bit meaning
	        // "more bytes follow". For example, 300 is encoded as 0xAC, 0x02.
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

	    /* ----- append the destination Entity  ----- */
	    while ((deste & ~0x7F) != 0)
	    {
	        array[i++] = (byte) ((deste & 0x7F) | 0x80);
	        deste >>>= 7;
	    }
	    array[i++] = (byte) deste;

	    /* ----- append the delay  ----- */
	    while ((delay & ~0x7F) != 0)
	    {
	        array[i++] = (byte) ((delay & 0x7F) | 0x80);
	        delay >>>= 7;
	    }
	    array[i++] = (byte) delay;

	    // data is sized to the encoded length. writeExternal relies on this length fitting in one
	    // byte.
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

	    // The encoded layout has no offsets, so each getter rescans from byte 0 and skips earlier
	    // fields by decoding them.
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
	    // skip dest
	    shift = 7;
	    temp = data[++i] & 0x7F;
	    for (value = temp; (data[i] & 0x80) != 0; shift += 7)
	    {
	        temp = (data[++i] & 0x7F);
	        temp <<= shift;
	        value |= temp;
	    }

	    // skip srce
	    shift = 7;
	    temp = data[++i] & 0x7F;
	    int value2;
	    // The source entity is decoded into value2 only to move i past it. Only the next field is
	    // returned.
	    for (value2 = temp; (data[i] & 0x80) != 0; shift += 7)
	    {
	        temp = (data[++i] & 0x7F);
	        temp <<= shift;
	        value2 |= temp;
	    }

	    // get dest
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
    get the delay of the Connection.
    @return The delay of the Connection (between 0 and 268435455).
	*/
    public final long getDelay ()
    {
        // The delay is the fifth field, so the four earlier varints are decoded and discarded to
        // reach it.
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

	    // skip dst entity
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
    sets the delay of the Connection to d.
    @param d The new delay of the Connection.
	*/
    public final void setDelay (long d)
    {
        // get srcpid
        int value = 0;
	    // The delay cannot be patched in place, because its varint length can change (100 takes 1
	    // byte, 200 takes 2). All four other fields are decoded so the whole array can be rebuilt.
	    int i = -1;

	    int temp = data[++i] & 0x7F;
	    byte shift = 7;
	    for (value |= temp; (data[i] & 0x80) != 0; shift += 7)
	    {
	        temp = (data[++i] & 0x7F);
	        temp <<= shift;
	        value |= temp;
	    }
	    int srcpid = value;
	    // get dst port
	    shift = 7;
	    temp = data[++i] & 0x7F;
	    for (value = temp; (data[i] & 0x80) != 0; shift += 7)
	    {
	        temp = (data[++i] & 0x7F);
	        temp <<= shift;
	        value |= temp;
	    }
	    int destpid = value;

	    // get srce
	    shift = 7;
	    temp = data[++i] & 0x7F;
	    for (value = temp; (data[i] & 0x80) != 0; shift += 7)
	    {
	        temp = (data[++i] & 0x7F);
	        temp <<= shift;
	        value |= temp;
	    }
	    int srce = value;

	    // get dest
	    shift = 7;
	    temp = data[++i] & 0x7F;
	    for (value = temp; (data[i] & 0x80) != 0; shift += 7)
	    {
	        temp = (data[++i] & 0x7F);
	        temp <<= shift;
	        value |= temp;
	    }


	   // The port values were widened to int while decoding and are narrowed back to short for
	   // setData.
	   setData(srce, (short) srcpid, value, (short) destpid, d);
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
    set the Connection ID of the Connection.
	*/
    public final void setConnectionID (int c)
    {
        destcid = c;
    }

    /**
    A ConnectionSpec cannot send Events; this only prints an error.
    @param e The Event that was to be sent.
	*/
    public void sendEvent (galnonor.iface.Event e)
    {
        // A ConnectionSpec has no destination entity object, so it only describes a connection.
        // Events go through ConnectionImpl.
        System.out.println("Error - trying to send an event with a ConnectionSpec!");
    }

    /**
    Does nothing for a ConnectionSpec.
	*/
    public void setSrcParams (Entity srce, short srcp) 
    {
    }
   
    /**
    Does nothing for a ConnectionSpec.
    */
    public void setDstParams (Entity deste, int destcid) 
    {
    	
    }

    /**
    toString method for the ConnectionSpec object.
	*/
    @Override
    public final String toString ()
    {
        // Each getter rescans data, so this call decodes the array five times.
        return "connection spec :" + getSrcEntityID() + "." +
	    getSrcPortID() + "  --->  " + getDstEntityID() + "." + getDstPortID() +
	    "  connection id " + destcid +
	    " delay " + getDelay();
    }

    /** The ConnectionSpec constructor */
    public ConnectionSpec () { }
    
    public void readExternal (ObjectInput in) throws IOException, ClassNotFoundException
    {
    	// Reads in writeExternal order: a one-byte length, the varint bytes, then the connection
    	// ID.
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
	public void addSpike (long time)
	{
		// This is only a diagnostic message; no spike is scheduled.
		System.out.println("galnonor.implementaion.ConnectionSpec I should NOT be called ERROR");
	}
}
