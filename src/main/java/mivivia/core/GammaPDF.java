package mivivia.core;

/**
 * This object handles a Gamma distribution random value.
 */
public class GammaPDF extends PDF {
    /** Location */
    public double location;

    /** Scale */
    public double scale;

    /** Shape */
    public double shape;

    public GammaPDF() {
        // By default the random number generator name is "gamma", with location 0, scale 1 and
        // shape 1.
        this("gamma", 0.0, 1.0, 1.0);
    }

    public GammaPDF(String rngName, double loc, double scale, double shap) {
        super(rngName);
        location = loc;
        this.scale = scale;
        shape = shap;
    }
}
