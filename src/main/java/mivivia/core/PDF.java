/*
 * Names a probability density function and points, through a Ref of type RNG, to the random number
 * generator it uses.
 */
package mivivia.core;

/**
 * A Probability Density Function
 */
public class PDF {
    String name = "";

    /** The random number generator. */
    public Ref rngRef = new Ref("RNG");

    public PDF() { this("DefaultRNG"); }

    /**
     * This Ref replaces the one made by the field initializer, and setTargetName then registers
     * the name in the newest namespace.
     */
    public PDF(String refName) {
        rngRef = new Ref("RNG");
        rngRef.setTargetName(refName);
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
