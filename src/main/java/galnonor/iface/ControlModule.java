package galnonor.iface;

import java.util.Hashtable;

/**
 * A module that drives a simulation through a ScriptReader.
 */
public interface ControlModule {
	void init(Hashtable args);

	/**
	 * init takes the module's settings; run then drives the simulation through sr.
	 */
	void run(ScriptReader sr);
}
