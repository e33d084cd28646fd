/*
 * Writes trace lines to a named file: initialise opens the stream, println writes each line, and
 * close ends it. If opening fails, the stream stays null and every later call does nothing.
 */
package galnonor.kernel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.AccessControlException;

public class SimOutfile implements SimOutput {

	private PrintWriter trcstream;

    String fname;

    public SimOutfile(String fname) {
        this.fname = fname;
    }

    @Override
    public final void initialise() {
		try {
			trcstream = new PrintWriter(new FileOutputStream(fname));
		} catch (IOException _ex) {
			System.out
					.println("SimSystem: Error - could not open trace file");
		} catch (AccessControlException ae) {
			// no permission to write to file
			trcstream = null;
		}
	}

	@Override
    public final void println(String message) {
		if (trcstream != null)
			trcstream.println(message);
		// Flushing after each line keeps the file current if the run ends without close.
		flush();
	}

	@Override
    public final void close() {
		if (trcstream != null)
			trcstream.close();
	}

	@Override
    public final void flush() {
		if (trcstream != null)
			trcstream.flush();
	}

}
