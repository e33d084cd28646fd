package galnonor.stats;

import java.util.Random;

/**
 * Seeded sampler of a negative exponential distribution with the given mean.
 */
public class SimNegexpObj {

    protected String name;
    protected double mean;
    protected Random rng;

    public SimNegexpObj(String name, double mean, long seed)
    {
        this.name = name;
        this.mean = mean;
        rng = new Random(seed);
    }

    public double sample()
    {
        // nextDouble is in [0,1), so 1 - u is in (0,1] and the log is always finite.
        return -mean * Math.log(1.0 - rng.nextDouble());
    }
}
