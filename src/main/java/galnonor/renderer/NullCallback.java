/*
 * Callback that ignores every reply and has no state, so its externalization methods read and
 * write nothing.
 */
package galnonor.renderer;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Callback;
import galnonor.iface.Entity;

final class NullCallback implements Callback {

	public NullCallback () {}

	public void callback (Entity pop, Object o) {}

	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {}

	public void writeExternal(ObjectOutput objectOutput) throws IOException {}
}
