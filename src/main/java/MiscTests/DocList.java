package MiscTests;

import java.nio.ByteBuffer;

/**
 * Helpers that put strings into a byte buffer and take them out again, each string as its
 * characters (one byte each) ended by ';' (Person.semicolon).
 **/
class DocList
{
    /**
     * Reads the next string (at most chars.length characters) from buf, using chars as scratch
     * space, and returns it; target is the value it replaces and is left as it is.
     */
    public static String readString(ByteBuffer buf, char[] chars, String target)
    {
        int n = 0;
        while (buf.hasRemaining()) {
            // Masking maps each byte to 0..255 rather than to a negative char.
            char c = (char) (buf.get() & 0xFF);
            if (c == ';')
                break;
            // Characters past chars.length are still consumed and dropped, so reading stops just
            // after the terminator.
            if (n < chars.length)
                chars[n++] = c;
        }
        return new String(chars, 0, n);
    }

    /**
     * Appends s and its terminator to buf; a null string is written as an empty one.
     */
    public static void writeString(ByteBuffer buf, String s)
    {
        // Only the low 8 bits of each char are written, matching the one-byte read.
        if (s != null)
            for (int i = 0; i < s.length(); i++)
                buf.put((byte) s.charAt(i));
        buf.put((byte) ';');
    }
}
