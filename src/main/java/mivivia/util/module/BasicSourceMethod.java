/*
 * Source side of connection building: one source element asks, through a ConnectionRequestSender,
 * for a connection to elements of a destination population.
 */
package mivivia.util.module;

import java.awt.Graphics2D;

import mivivia.sim.run.ConnectionRequestSender;
import mivivia.sim.run.DestMethod;
import mivivia.sim.run.SourceMethod;
import mivivia.sim.state.ElementState;
import mivivia.sim.state.PopulationState;

public class BasicSourceMethod implements SourceMethod, Cloneable {
    public short srcPort=1;
    private static boolean debug=true;
    /**
     * Sends one request for each destination element, index 0 up to the element count, all from
     * srcState's ID on srcPort and with the same DestMethod. An empty population sends nothing.
     */
    public void sendRequests(ConnectionRequestSender crs,ElementState srcState, PopulationState dstState,DestMethod dm,boolean BuildingConnection) {
        for (int i=0; i<dstState.getNumElements();i++) {
            crs.sendRequest(srcState.getID(),srcPort,dstState.getElementID(i),dm,BuildingConnection);
        }
    }
    public void Draw(Graphics2D g, double x,double y) {
    }
    public short getSrcId() {return srcPort;}
}
