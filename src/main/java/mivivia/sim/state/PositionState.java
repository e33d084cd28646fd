package mivivia.sim.state;

/**
 * An element with a position in space and a shape.
 */
public interface PositionState {
    void setPos(double x, double y, double z);

    double getXPos();

    double getYPos();

    double getZPos();

    Shape getShape();

    void setShape(Shape s);

    void draw();
}
