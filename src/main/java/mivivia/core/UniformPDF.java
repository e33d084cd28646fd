package mivivia.core;

public class UniformPDF extends PDF
{
  /** minimum value for uniform probability distribution */
  public double min;
  /** maximum value for uniform probability distribution */
  public double max;

  /** default constructor */
  public UniformPDF() {
    // Defaults to the generator named "default" over the interval 0 to 1.
    this("default", 0.0, 1.0);
  }

  /** constructor */
  public UniformPDF( String rngName, double min, double max )
  {
    super( rngName );
    this.min = min;
    this.max = max;
  }
}
