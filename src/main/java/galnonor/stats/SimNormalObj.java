package galnonor.stats;

import java.util.Random;

/**
 * Seeded sampler of a normal distribution with the given mean and standard deviation.
 */
public class SimNormalObj {

    protected String name;
    protected double mean, sd;
    protected Random rng;

    public SimNormalObj(String name, double mean, double sd, long seed)
    {
        this.name = name;
        this.mean = mean;
        this.sd = sd;
        rng = new Random(seed);
    }

    public double sample()
    {
        // nextGaussian has mean 0 and deviation 1, so mean 5 and sd 2 give 5 + 2z.
        return mean + sd * rng.nextGaussian();
    }
}
