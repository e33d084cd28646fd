package galnonor.kernel;

/**	Exception that is thrown when a Reset Command is issued to a collective
 */
public class ResetException extends java.lang.Exception {
    /**
     * Declared by doit(SimKernel, Collective) in the query commands.
     */
    public ResetException() {
    }

    public ResetException(String s) {
	super(s);
    }
}
