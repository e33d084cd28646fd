package mivivia.sim.state;

/**
 * An element state that answers string requests.
 */
public interface RequestableState extends ElementState {
    Object request(String request);
}
