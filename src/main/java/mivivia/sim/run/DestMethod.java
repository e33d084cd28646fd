package mivivia.sim.run;

import java.awt.Graphics2D;

import mivivia.sim.state.ElementState;

/**
 * Destination side of a projection: decides whether a connection request is accepted.
 */
public interface DestMethod extends java.io.Serializable {
    /**
     * target is the state of the destination element. cm makes the connection if the request is
     * accepted.
     */
    boolean considerRequest(ConnectionMaker cm, ElementState target, ConnectionRequest cr, boolean building);

    short getDstPortID();

    double getDelay();

    void Draw(Graphics2D g, double x, double y);
}
