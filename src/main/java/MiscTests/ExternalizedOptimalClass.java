package MiscTests;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * The payload of Serialized_Class packed by compression() into one byte array (the bytes as
 * they are, the ints and the long as 7-bit groups with the continuation bit 0x80, least
 * significant group first, then the string's bytes), which is all that is written.
 */
public class ExternalizedOptimalClass extends Serialized_Class implements Externalizable
{
    /**
     * Stays empty until compression runs, so a plain instance writes just a zero length.
     */
    protected byte[] data = new byte[0];

    /** Leaves the packed data empty. */
    public ExternalizedOptimalClass()
    {

    }

    /** Packs the fields at once when compress is true. */
    public ExternalizedOptimalClass(boolean compress)
    {
        if (compress)
            compression();
    }

    public void compression()
    {
        byte[] s = str.getBytes();
        // Worst case: 8 bytes, 5 per int, 10 for the long, 5 for the length, then the string.
        byte[] array = new byte[8 + 5 + 5 + 10 + 5 + s.length];
        int i = 0;
        array[i++] = B0;
        array[i++] = B1;
        array[i++] = B2;
        array[i++] = B3;
        array[i++] = B4;
        array[i++] = B5;
        array[i++] = B6;
        array[i++] = B7;
        // Masking treats a negative int as unsigned, so it needs 5 groups, not the 10 of its
        // sign-extended long.
        i = pack(array, i, I0 & 0xFFFFFFFFL);
        i = pack(array, i, I1 & 0xFFFFFFFFL);
        i = pack(array, i, L0);
        i = pack(array, i, s.length);
        for (int k = 0; k < s.length; k++)
            array[i++] = s[k];

        data = new byte[i];
        for (i = 0; i < data.length; i++)
            data[i] = array[i];
    }

    protected static int pack(byte[] array, int i, long value)
    {
        // Example: 300 becomes 0xAC 0x02; any value below 128 is a single byte.
        while ((value & ~0x7FL) != 0)
        {
            array[i++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        array[i++] = (byte) value;
        return i;
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Length first so readExternal can size the array; the bytes are kept packed, not unpacked
        // into the fields.
        out.writeInt(data.length);
        out.write(data);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        data = new byte[in.readInt()];
        in.readFully(data);
    }
}
