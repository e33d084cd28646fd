/*
 * Draws reproducible uniform samples: the seed fixes the Random sequence, and each nextDouble
 * value in [0, 1) is scaled onto [min, max).
 */
package galnonor.stats;

import java.util.Random;

/**
 * Seeded sampler of a uniform distribution on [min, max).
 */
public class SimUniformObj {

    protected String name;
    protected double min, max;
    protected Random rng;

    public SimUniformObj(String name, double min, double max, long seed)
    {
        this.name = name;
        this.min = min;
        this.max = max;
        rng = new Random(seed);
    }

    public double sample()
    {
        // Example: min 2, max 6 and a draw of 0.25 give 2 + 4 * 0.25 = 3.
        return min + (max - min) * rng.nextDouble();
    }
}
