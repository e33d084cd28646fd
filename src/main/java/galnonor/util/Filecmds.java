package galnonor.util;

/**
 * Commands carried by a FileEventObject that holds no line.
 */
public interface Filecmds {
    /** open the file, truncating it */
    int FILE_OPEN = 0;
    /** write the event's line */
    int FILE_WRITE = 1;
    /** close the file */
    int FILE_CLOSE = 2;
}
