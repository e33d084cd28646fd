package mivivia.sim.run;

import java.awt.Graphics2D;

import mivivia.sim.state.ElementState;
import mivivia.sim.state.PopulationState;

/**
 * Source side of a projection: sends connection requests to the destination population.
 */
public interface SourceMethod extends java.io.Serializable {
    /**
     * Requests go out through crs from src to elements of dst. dm is the destination side that
     * decides on each request.
     */
    void sendRequests(ConnectionRequestSender crs, ElementState src, PopulationState dst, DestMethod dm, boolean building);

    void Draw(Graphics2D g, double x, double y);
}
