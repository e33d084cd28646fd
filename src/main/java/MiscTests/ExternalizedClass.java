/*
 * Externalises Serialized_Class's fields by hand: eight bytes, two ints, a long and a modified-UTF
 * string, written and read back in one fixed order.
 */
package MiscTests;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * The payload of Serialized_Class, written field by field by hand instead of by default
 * serialisation.
 */
public class ExternalizedClass extends Serialized_Class implements Externalizable
{
    /**
     * Externalizable deserialisation needs this public no-argument constructor to create the
     * object before readExternal fills it.
     */
    public ExternalizedClass()
    {

    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeByte(B0);
        out.writeByte(B1);
        out.writeByte(B2);
        out.writeByte(B3);
        out.writeByte(B4);
        out.writeByte(B5);
        out.writeByte(B6);
        out.writeByte(B7);
        out.writeInt(I0);
        out.writeInt(I1);
        out.writeLong(L0);
        out.writeUTF(str);
    }

    /**
     * Any change to the field order here must be made in writeExternal too, or every later field
     * is misread.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        B0 = in.readByte();
        B1 = in.readByte();
        B2 = in.readByte();
        B3 = in.readByte();
        B4 = in.readByte();
        B5 = in.readByte();
        B6 = in.readByte();
        B7 = in.readByte();
        I0 = in.readInt();
        I1 = in.readInt();
        L0 = in.readLong();
        str = in.readUTF();
    }
}
