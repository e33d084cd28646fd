/*
 * Holds twenty string fields and packs them into a fixed 400-byte record. writeExternal encodes
 * name_1 through name_20 in order into a static direct buffer with DocList.writeString and sends
 * the whole buffer. readExternal reads 400 bytes back and decodes the same fields in the same
 * order with DocList.readString. The byte buffer, the staging array and the char scratch array are
 * static, so every instance shares them. The two-argument constructor fills all twenty fields with
 * copies of the name.
 */
package MiscTests;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.nio.ByteBuffer;

class Person implements Serializable
{
    static final String semicolon = new String(";");
    
    /**
     * Capacity 400 matches muche, so a whole buffer copies to or from muche in one call. Only its
     * position changes, because its limit stays at capacity.
     */
    static ByteBuffer myBuffer = ByteBuffer.allocateDirect(400);
    
    /**
     * Scratch characters passed to every readString call.
     */
    static final char chars[] = new char[50];
    
    /**
     * Staging array whose length sets the record size: readExternal reads exactly 400 bytes and
     * writeExternal writes exactly 400.
     */
    static byte muche[] = new byte[400];
    static byte muche2[] = new byte[400];
    
    protected String name_1;
    protected String name_2;
    protected String name_3;
    protected String name_4;
    protected String name_5;
    
    protected String name_6;
    protected String name_7;
    protected String name_8;
    protected String name_9;
    protected String name_10;
    
    protected String name_11;
    protected String name_12;
    protected String name_13;
    protected String name_14;
    protected String name_15;
    
    protected String name_16;
    protected String name_17;
    protected String name_18;
    protected String name_19;
    protected String name_20;
    
    
    public Person()
    {
        
    }

    public void OutPut()
    {
        System.out.println(name_1+" "+name_2);
    }

    /**
     * Each field gets its own copy of name, and a null name makes new String throw
     * NullPointerException.
     */
    public Person(String name, String address)
    {
        name_1 = new String(name);
        name_2 = new String(name);
        name_3 = new String(name);
        name_4 = new String(name);
        name_5 = new String(name);
        
        name_6 = new String(name);
        name_7 = new String(name);
        name_8 = new String(name);
        name_9 = new String(name);
        name_10 = new String(name);
        
        name_11 = new String(name);
        name_12 = new String(name);
        name_13 = new String(name);
        name_14 = new String(name);
        name_15 = new String(name);
        
        name_16 = new String(name);
        name_17 = new String(name);
        name_18 = new String(name);
        name_19 = new String(name);
        name_20 = new String(name);
    }
    
    
    public String getName()
    {
        return name_1;
    }
    
    /**
     * Reads exactly one chunk of 400 bytes, copies it into the direct buffer and rewinds so
     * decoding begins at offset 0; the chunk must have been produced by writeExternal.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // readFully blocks until all 400 bytes of the record have been read into muche.
        in.readFully(muche);
        // Position must be 0 before put, because putting 400 bytes into the 400-byte buffer needs
        // all of it remaining; otherwise put throws BufferOverflowException.
        myBuffer.rewind();
        myBuffer.put(muche);
        myBuffer.rewind();
        
        // Fields are decoded in the same order writeExternal encodes them, so reordering either
        // side shifts every later field.
        name_1 = DocList.readString(myBuffer,chars,name_1);
        name_2 = DocList.readString(myBuffer,chars,name_2);
        name_3 = DocList.readString(myBuffer,chars,name_3);
        name_4 = DocList.readString(myBuffer,chars,name_4);
        name_5 = DocList.readString(myBuffer,chars,name_5);
        
        name_6 = DocList.readString(myBuffer,chars,name_6);
        name_7 = DocList.readString(myBuffer,chars,name_7);
        name_8 = DocList.readString(myBuffer,chars,name_8);
        name_9 = DocList.readString(myBuffer,chars,name_9);
        name_10 = DocList.readString(myBuffer,chars,name_10);
        
        name_11 = DocList.readString(myBuffer,chars,name_11);
        name_12 = DocList.readString(myBuffer,chars,name_12);
        name_13 = DocList.readString(myBuffer,chars,name_13);
        name_14 = DocList.readString(myBuffer,chars,name_14);
        name_15 = DocList.readString(myBuffer,chars,name_15);
        
        name_16 = DocList.readString(myBuffer,chars,name_16);
        name_17 = DocList.readString(myBuffer,chars,name_17);
        name_18 = DocList.readString(myBuffer,chars,name_18);
        name_19 = DocList.readString(myBuffer,chars,name_19);
        name_20 = DocList.readString(myBuffer,chars,name_20);
        
    }
    
    
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Encoding starts at offset 0, whatever position an earlier call left.
        myBuffer.rewind();
        DocList.writeString(myBuffer,name_1);
        DocList.writeString(myBuffer,name_2);
        DocList.writeString(myBuffer,name_3);
        DocList.writeString(myBuffer,name_4);
        DocList.writeString(myBuffer,name_5);
        
        DocList.writeString(myBuffer,name_6);
        DocList.writeString(myBuffer,name_7);
        DocList.writeString(myBuffer,name_8);
        DocList.writeString(myBuffer,name_9);
        DocList.writeString(myBuffer,name_10);
        
        DocList.writeString(myBuffer,name_11);
        DocList.writeString(myBuffer,name_12);
        DocList.writeString(myBuffer,name_13);
        DocList.writeString(myBuffer,name_14);
        DocList.writeString(myBuffer,name_15);
        
        DocList.writeString(myBuffer,name_16);
        DocList.writeString(myBuffer,name_17);
        DocList.writeString(myBuffer,name_18);
        DocList.writeString(myBuffer,name_19);
        DocList.writeString(myBuffer,name_20);
        // The limit is still 400, so all 400 bytes are copied and sent, including bytes past the
        // encoded strings left from earlier use. For example, strings that encode into 120 bytes
        // still yield a 400-byte record.
        myBuffer.rewind().get(muche);
        out.write(muche);
    }

}
