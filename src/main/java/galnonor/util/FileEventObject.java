package galnonor.util;

import java.util.EventObject;

/**
 * Event sent to a FileListener: either one line to write, or a command (see Filecmds).
 */
public class FileEventObject extends EventObject implements Filecmds {

    protected String line;
    protected int cmd;

    public FileEventObject(Object src, String line)
    {
        super(src);
        this.line = line;
        // A line event is always a write.
        this.cmd = FILE_WRITE;
    }

    /**
     * Command events carry a null line, so handlers check getCmd before using getLine.
     */
    public FileEventObject(Object src, int cmd)
    {
        super(src);
        this.line = null;
        this.cmd = cmd;
    }

    public String getLine() {return line;}

    public int getCmd() {return cmd;}
}
