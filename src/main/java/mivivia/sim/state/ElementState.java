package mivivia.sim.state;

/**
 * Run-time state of a simulated element, known by its element id.
 */
public interface ElementState {
    int getID();

    void setID(int id);
}
