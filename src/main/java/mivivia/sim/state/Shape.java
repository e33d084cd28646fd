package mivivia.sim.state;

/**
 * The drawable shape of a positioned element.
 */
public interface Shape {
    void draw();
}
