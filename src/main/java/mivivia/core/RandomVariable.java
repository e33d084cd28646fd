package mivivia.core;

/**
 * This object is a container for the method of describing a
 * random distribution.
 */
public class RandomVariable {
    String name = "";

    /**
     * Holds the probability density function and the
     * pseudo random number generator
     */
    public PDF pdf;

    /** A reference to the unit of measure. */
    public Ref unit;

    /**
     * By default this uses a PDF with the "DefaultRNG" generator and a unit whose target name is
     * the literal "null".
     */
    public RandomVariable() { this(new PDF(), "null"); }

    public RandomVariable(PDF pdf, String unitName) {
        this.pdf = pdf;
        // A new unit reference is made and registered through setTargetName in the newest
        // namespace.
        unit = new Ref("Unit");
        unit.setTargetName(unitName);
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public PDF getPDF() { return pdf; }
    public void setPDF(PDF pdf) { this.pdf = pdf; }
}
