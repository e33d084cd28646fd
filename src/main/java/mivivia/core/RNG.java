/*
 * Holds a name and an integer seed, which is zero unless given to the constructor.
 */
package mivivia.core;

/**
 * Random Number Generator.
 */
public class RNG {
    String name = "";

    /* Seed Value */
    public int seed=0;

    public RNG() {}

    public RNG(int seed) {this.seed=seed;}

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
