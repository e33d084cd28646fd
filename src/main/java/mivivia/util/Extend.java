package mivivia.util;

/**
 * String helpers for the XML writer.
 */
public class Extend {

    /**
     * Escapes a string for use as XML element text.
     */
    public static String toQuoted(String s) {
        // Each character is handled once, so the '&' of an inserted entity is never escaped again.
        // For example, a<b&c gives a&lt;b&amp;c. Single quotes pass through unchanged, and a null
        // s throws NullPointerException.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
