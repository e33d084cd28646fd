package mivivia.core;

/**
 * This object stores an enumeration of Strings.
 */
public class Enum {
    protected String value = "";

    public Enum() { }

    public Enum(String a) { value = a; }

    /**
     * Returns array of String options.
     */
    public String[] getOptions() {
        // Subclasses override this to supply their own choices; the base class allows only "true"
        // and "false".
        String[] options = {"true", "false"};
        return options;
    }

    /** @return the set value */
    public String getValue() { return value; }

    /**
     * Checks that the given value is one of the options defined for this
     * class.
     */
    public boolean isValid(String def) {
        boolean res = false;
        String[] available = getOptions();
        for(int i = 0; i < available.length; i++){
            // Comparison is exact and case-sensitive, and a null argument throws a
            // NullPointerException.
            if (def.equals(available[i])) {
                res = true;
            }
        }
        return res;
    }

    /**
     * @return the index of the option in the defined options. If the option
     * does not match anything, return -1.
     */
    public int indexOf(String def) {
        // When options repeat, the loop keeps going, so the last matching index is returned, not
        // the first.
        int res = -1;
        String[] available = getOptions();
        for(int i = 0; i < available.length; i++){
            if (def.equals(available[i])) {
                res = i;
            }
        }
        return res;
    }

    /**
     * Set the value.
     */
    public void setValue(String str) {
        // No check is made against getOptions; call isValid first when the value has to be
        // allowed.
        value = str;
    }

    public String toString() {
        return value;
    }
}
