/*
 * State values for clickable points, each a distinct bit.
 */
package selvimex;

public interface Constants {
    
    public static final int NORMAL = 1;
    public static final int DRAGGING = 2;
    public static final int HIGHLIGHTED = 4;
    
}
