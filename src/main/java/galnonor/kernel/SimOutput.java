/*
 * Contract for trace sinks: open, write lines, flush and close.
 */
package galnonor.kernel;

public interface SimOutput {

	public abstract void initialise();

	public abstract void println(String message);

	public abstract void close();

	public abstract void flush();

}
