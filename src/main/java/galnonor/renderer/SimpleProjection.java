/*
 * Projection plug-in that builds a SimpleProjImpl from the given populations, ports and delay,
 * ignoring name and params.
 */
package galnonor.renderer;

import java.util.Hashtable;

import galnonor.iface.Time;
import galnonor.implementation.ProjectionImpl;
import galnonor.util.ProjectionJar;

public class SimpleProjection implements ProjectionJar{
	SimpleProjImpl p;
	
	public void init (String name, String srcPop, short outPort,
						String destPop, short inPort, Time delay, Hashtable params) {
		// If construction throws, the error is printed and p keeps its earlier value, null unless
		// a prior init succeeded.
		try {
			p = new SimpleProjImpl (srcPop,outPort,destPop,inPort,delay);		
		}
		catch(Exception e) {
			System.out.println(e); 
			e.printStackTrace();
			}
	}

	public ProjectionImpl getProjection () {
		return p;
	}
}
