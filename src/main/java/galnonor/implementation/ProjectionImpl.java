/*
 * Holds a projection as a Vector of Connection objects: empty, holding one connection, or the
 * caller's own vector, which is kept rather than copied; isGeneralProjection always reports false.
 */
package galnonor.implementation;

import java.util.Vector;

import galnonor.iface.Connection;
import galnonor.iface.Projection;

public class ProjectionImpl implements Projection
{
    Vector connections;

    public ProjectionImpl()
    {
	connections = new Vector();
    }

    public ProjectionImpl(Connection c)
    {
	connections = new Vector();
	connections.addElement(c);
    }

    public ProjectionImpl(Vector connections)
    {
	this.connections = connections;
    }

    public final Vector getConnections()
    {
	return connections;
    }

    public boolean isGeneralProjection()
    {
	return false;
    }
}
