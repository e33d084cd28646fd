package mivivia.core;

/**
 * Abstract geometrical object that can store an orentation
 */
public class Orientation extends NamedObject {

    /** Orientation object's rho value */
    public DValue rho = new DValue(0.0, "radians");

    /** Orientation object's theta value */
    public DValue theta = new DValue(0.0, "radians");

    /** Orientation object's phi value */
    public DValue phi = new DValue(0.0, "radians");

    public Orientation() { this(0.0, 0.0, 0.0); }

    public Orientation(double rho, double theta, double phi) {
        // The angles are written into the existing DValues, so their "radians" unit references are
        // kept.
        this.rho.setValue(rho);
        this.theta.setValue(theta);
        this.phi.setValue(phi);
    }
}
