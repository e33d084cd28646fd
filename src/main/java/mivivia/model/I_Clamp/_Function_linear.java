package mivivia.model.I_Clamp;

/**
 * Linear Function to be used to initialise all entries of the input channel explicitly by an iteration over the chanel
 */
public class _Function_linear extends _Function
{

  double a, b;
  double dt;

  public _Function_linear(double value1, double value2, double dt)
  {
    this.a = value1;
    // Slope runs from value1 to value2 across dt. Example: value1 1, value2 3 and dt 2 give slope
    // 1, reaching 3 at time 2. A dt of zero makes the slope infinite or NaN.
    this.b = (value2-a)/dt;
  }

  /**
   * Gets a linear inputValue for this dt
   * @param time time of the simulation
   * @return a linear inputValue for this dt
   */
  public double getValue(double time)
  {
    // Time is taken relative to the start of the segment, as ArrayFunction passes it.
    return a + b*time;
  }
}
