/*
 * Writes the lines carried by file events into fname, keeping one PrintWriter open between events:
 * FILE_OPEN truncates, FILE_WRITE appends and FILE_CLOSE releases the writer.
 */
package galnonor.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes the lines it receives to the file fname: FILE_OPEN opens (truncates) it, each line is
 * appended, FILE_CLOSE closes it.
 */
public class FileSaver implements FileListener, Filecmds {

    protected String fname;
    protected PrintWriter out = null;

    public FileSaver(String fname)
    {
        this.fname = fname;
    }

    public void handleFile(FileEventObject e)
    {
        try {
            switch (e.getCmd()) {
            case FILE_OPEN:
                // Closing the old writer first flushes its buffered lines before the file is
                // truncated again.
                if (out != null)
                    out.close();
                out = new PrintWriter(new FileWriter(fname));
                break;
            case FILE_WRITE:
                // A write with no open writer reopens the file in append mode, so earlier lines
                // survive.
                if (out == null)
                    out = new PrintWriter(new FileWriter(fname, true));
                out.println(e.getLine());
                break;
            case FILE_CLOSE:
                if (out != null)
                    out.close();
                out = null;
                break;
            }
        } catch (IOException ex) {
            // Failures are only printed, so the caller never learns of them.
            System.out.println("FileSaver: cannot write " + fname + ": " + ex);
        }
    }
}
