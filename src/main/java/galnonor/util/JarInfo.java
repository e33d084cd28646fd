package galnonor.util;

/**
 * A loaded jar; the jar loading is mivivia.util's.
 */
public class JarInfo extends mivivia.util.JarInfo {

    /**
     * Gives galnonor code its own type for a jar that mivivia.util loaded.
     */
    public JarInfo(mivivia.util.JarInfo ji) {
        super(ji);
    }
}
