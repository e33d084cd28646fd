package mivivia.core;

/**
 * This is a Normal distribution.
 */
public class NormalPDF extends PDF {
    /** Mean ("mu") */
    public double mean;

    /** Variance */
    public double variance;

    /**
     * By default this is a standard normal, with mean 0 and variance 1, using a generator named
     * "normal".
     */
    public NormalPDF() { this("normal", 0.0, 1.0); }

    public NormalPDF(String rngName, double m, double var) {
        super(rngName);
        mean = m;
        // This is a variance, not a standard deviation, so take its square root before using it as
        // sigma.
        variance = var;
    }
}
