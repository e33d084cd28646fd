package mivivia.model.I_Clamp;

/**
 * A user defined function (has to be loaded first manually after reading)
 */
public class ArrayFunction extends _Function
{

  /** Array of input signals as functions */
  protected _Function [] Array;
  double dt;

  public ArrayFunction( int length, double dt )
  {
    this.Array = new _Function[length];
    this.dt = dt;
  }

  /**
   * Gets the value of the inputArray at the time
   *
   * @param time time of the simulation
   * @return the value of the inputArray at the time
   */
  public double getValue( double time )
  {
    double index;
    // Picks the stage by flooring time/dt and passes the time since that stage began. Example: dt
    // 0.5, time 1.2 gives stage 2 and local time 0.2.
    index = ( double ) Math.floor( time / dt );
    // Past the last stage the input is 0. Negative time gives a negative index and throws. A stage
    // never set is null and also throws.
    if ( index >= this.Array.length ) { return 0; }

    return Array[ ( int ) index].getValue( time - ( index * dt ) );
  }

  /**
   * Sets the function for the given (index) stage
   */
  public void setFunction( _Function function, int index )
  {
    this.Array[index] = function;
  }

  /**
   * Gets the function for the given (index) stage
   */
  public _Function getFunction( int index )
  {
    return this.Array[ index];
  }
}
