package galnonor.rmikernel;

/**
 *
 * String as a complex data set.
 *
 */

public class StrMessage {

    /**
     * Package-private and set only by the constructor, so other classes can reach it only from
     * within this package.
     */
    String str;

    /**
     * A null string is stored as given.
     */
    public StrMessage(String str) {
	this.str = str;
    }

}
