/*
 * Callback that passes its argument to the script reader's restart, ignoring the entity; its
 * externalizable methods write and read nothing.
 */
package galnonor.kernel;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Callback;
import galnonor.iface.Entity;
import galnonor.implementation.ScriptReaderImpl;

/** Callback used to restart the script reader
 */
public class ScriptCallback implements Callback {
    public final void callback(Entity e, Object o) {
	// The reader is fetched from SimSystem on each call, not stored.
	ScriptReaderImpl sr = SimSystem.getScriptReader();
	sr.restart(o);
    }

    public void readExternal(ObjectInput objectInput)
	throws IOException, ClassNotFoundException
    {
    }
    
    public void writeExternal(ObjectOutput objectOutput)
	throws IOException
    {
    }
}
