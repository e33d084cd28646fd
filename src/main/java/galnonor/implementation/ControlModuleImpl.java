/*
 * Implements the control module interface with no behaviour: init and run both return at once and
 * ignore their arguments.
 */
package galnonor.implementation;

import java.util.Hashtable;

import galnonor.iface.ControlModule;
import galnonor.iface.ScriptReader;

/**
 * Control Module Implementation
 * 
 *
 */

public class ControlModuleImpl implements ControlModule
{
	
	/** simply Empty shell */
	public void init (Hashtable args) { }
	
	public void run (ScriptReader sr) { }
}
