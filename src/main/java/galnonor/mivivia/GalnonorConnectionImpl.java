/*
 * Stores one connection's endpoints in compact form. The source and destination port IDs, the
 * source and destination entity IDs and the delay are packed into one byte array as 7-bit groups,
 * low group first, with the high bit set on every byte except the last of a field. The
 * destination-side connection ID is kept outside that array. Each getter decodes from byte 0 and
 * skips the fields packed before its own, so the getters depend on the pack order that setData
 * uses. Serialization writes the array length as one byte, then the bytes, then the connection ID,
 * and readExternal reads them back in that same order.
 */
package galnonor.mivivia;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Connection;
import galnonor.iface.Event;

public final class GalnonorConnectionImpl implements Connection, Externalizable {
    /**
     * Holds the packed fields in the order srcpid, destpid, srce, deste, delay. It is null after
     * the no-arg constructor until readExternal fills it, so any getter called before that throws
     * NullPointerException.
     */
    byte[] data;
    int destcid;
    
    /**
     * The parameter order differs from the pack order. setData writes both port IDs before both
     * entity IDs.
     */
    public GalnonorConnectionImpl(int srce, short srcpid, int deste, short destpid,int cid, long delay) {
        setData(srce,srcpid,deste,destpid,delay);
        destcid=cid;
    }
    
    // Packs the fields as 7-bit variable-length values: srcpid, destpid, srce, deste, delay
    void setData(int srce, short srcpid, int deste, short destpid, long delay) {
        int i=0;
        // Thirty bytes covers the worst case: each short takes at most 3 groups, each int at most
        // 5 and the long at most 10, which is 26 bytes in all.
        byte[] array=new byte[30];
        // A negative short is masked to its 16 bits before the unsigned shift, so the loop ends
        // after at most three bytes.
        while ((srcpid & ~0x7F) != 0) {
            // For example, srcpid 300 becomes 0xAC (44 with the continuation bit), then 300>>>7 =
            // 2 is written as 0x02.
            array[i++]=((byte)((srcpid & 0x7F) | 0x80));
            srcpid = (short)((srcpid & 0xFFFF) >>> 7);
        }
        array[i++]=( (byte)srcpid );
        while ((destpid & ~0x7F) != 0) {
            array[i++]=((byte)((destpid & 0x7F) | 0x80));
            destpid = (short)((destpid & 0xFFFF) >>> 7);
        }
        array[i++]=( (byte)destpid );
        while ((srce & ~0x7F) != 0) {
            array[i++]=((byte)((srce & 0x7F) | 0x80));
            srce >>>= 7;
        }
        array[i++]=( (byte)srce );
        while ((deste & ~0x7F) != 0) {
            array[i++]=((byte)((deste & 0x7F) | 0x80));
            deste >>>= 7;
        }
        array[i++]=( (byte)deste );
        while ((delay & ~0x7F) != 0) {
            array[i++]=((byte)((delay & 0x7F) | 0x80));
            delay >>>= 7;
        }
        array[i++]=( (byte)delay );
        // Trims the array to the bytes actually used, so data.length is the packed size that
        // writeExternal sends as one byte.
        data=new byte[i];
        for(i=0;i<data.length;i++)
            data[i]=array[i];
    }
    
    /**
     * Reassembles the first field by ORing each 7-bit group at a growing shift. The cast to short
     * restores negative values: -1 packs as 0xFF 0xFF 0x03, which decodes to 65535 and then to
     * (short)-1.
     */
    public final short getSrcPortID() {
        int i=-1;
        int temp=(int)(data[++i]&0x7F);
        byte shift=7;
        while((data[i]&0x80)!=0) {
            temp |= (int)(data[++i]&0x7F) << shift;
            shift += 7;
        }
        return (short)temp;
    }
    
    /**
     * The first loop only moves i past the source port's bytes. temp is then reset and decodes the
     * second field.
     */
    public final short getDstPortID() {
        int i=-1;
        int temp=(int)(data[++i]&0x7F);
        byte shift=7;
        while((data[i]&0x80)!=0) {
            temp |= (int)(data[++i]&0x7F) << shift;
            shift += 7;
        }
        temp=(int)(data[++i]&0x7F);
        shift=7;
        while((data[i]&0x80)!=0) {
            temp |= (int)(data[++i]&0x7F) << shift;
            shift += 7;
        }
        return (short)temp;
    }
    
    /**
     * Skips the two port fields and decodes the third. For a negative ID, the fifth group (shift
     * 28) puts its low bits in the top of the int, and the bits above 32 drop off, so -1 comes
     * back as -1.
     */
    public final int getSrcEntityID() {
        int i=-1;
        int temp=(int)(data[++i]&0x7F);
        byte shift=7;
        while((data[i]&0x80)!=0) {
            temp |= (int)(data[++i]&0x7F) << shift;
            shift += 7;
        }
        temp=(int)(data[++i]&0x7F);
        shift=7;
        while((data[i]&0x80)!=0) {
            temp |= (int)(data[++i]&0x7F) << shift;
            shift += 7;
        }
        temp=(int)(data[++i]&0x7F);
        shift=7;
        while((data[i]&0x80)!=0) {
            temp |= (int)(data[++i]&0x7F) << shift;
            shift += 7;
        }
        return temp;
    }
    
    public final int getDstEntityID() {
        int i=-1;
        int temp=(int)(data[++i]&0x7F);
        byte shift=7;
        while((data[i]&0x80)!=0) {
            temp |= (int)(data[++i]&0x7F) << shift;
            shift += 7;
        }
        temp=(int)(data[++i]&0x7F);
        shift=7;
        while((data[i]&0x80)!=0) {
            temp |= (int)(data[++i]&0x7F) << shift;
            shift += 7;
        }
        temp=(int)(data[++i]&0x7F);
        shift=7;
        while((data[i]&0x80)!=0) {
            temp |= (int)(data[++i]&0x7F) << shift;
            shift += 7;
        }
        temp=(int)(data[++i]&0x7F);
        shift=7;
        while((data[i]&0x80)!=0) {
            temp |= (int)(data[++i]&0x7F) << shift;
            shift += 7;
        }
        return temp;
    }
    
    /**
     * The four int decodes only advance i. The last field is rebuilt in long arithmetic so that
     * groups at shifts up to 63 keep their bits.
     */
    public final long getDelay() {
        int i=-1;
        int temp=(int)(data[++i]&0x7F);
        byte shift=7;
        while((data[i]&0x80)!=0) {
            temp |= (int)(data[++i]&0x7F) << shift;
            shift += 7;
        }
        temp=(int)(data[++i]&0x7F);
        shift=7;
        while((data[i]&0x80)!=0) {
            temp |= (int)(data[++i]&0x7F) << shift;
            shift += 7;
        }
        temp=(int)(data[++i]&0x7F);
        shift=7;
        while((data[i]&0x80)!=0) {
            temp |= (int)(data[++i]&0x7F) << shift;
            shift += 7;
        }
        temp=(int)(data[++i]&0x7F);
        shift=7;
        while((data[i]&0x80)!=0) {
            temp |= (int)(data[++i]&0x7F) << shift;
            shift += 7;
        }
        long temp2=(long)(data[++i]&0x7F);
        shift=7;
        while((data[i]&0x80)!=0) {
            temp2 |= ((long)(data[++i]&0x7F)) << shift;
            shift += 7;
        }
        return temp2;
    }
    
    
    public final int getConnectionID() {
        return destcid;
    }
    
    /**
     * GalnonorDestMethodImpl creates connections with -1 here, so a real ID must be set through
     * this method.
     */
    public final void setConnectionID(int c) {
        destcid=c;
    }
    
    public final void sendEvent(Event ev) {
    }

    /**
     * The length is read as a signed byte. That holds every length setData produces, which is at
     * most 26.
     */
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        data=new byte[objectInput.readByte()];
        objectInput.readFully(data);
        destcid = objectInput.readInt();
    }

    /**
     * Must write in the same order readExternal reads. writeByte keeps only the low 8 bits of the
     * length.
     */
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        objectOutput.writeByte(data.length);
        objectOutput.write(data);
        objectOutput.writeInt(destcid);
    }   
    
    /**
     * Only prints a message and changes no state.
     */
    public void addSpike(long time) {
        System.out.println("galnonor.mivivia.GalnonorConnectionImpl : I should NOT be called ERROR");
    }
    
    /**
     * Externalizable needs a public no-arg constructor. Both fields stay unset until readExternal
     * runs.
     */
    public GalnonorConnectionImpl() {
        
    }
    
}
