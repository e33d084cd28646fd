package mivivia.model.I_Clamp;

import java.io.Serializable;

/**
 * Base class representing the basic functionality of a user-provided
 * function. Subclasses override the value and advance calls.
 */
public class _Function implements Serializable
{
  /**
   * provides the input for every time step
   * @param time time in ms as seen from the executing processor
   * @return the input value; 0.0 for this base class
   */
  public double getValue( double time )
  {
    // The base class contributes no input, so an unset subclass behaves as zero current.
    return 0.0;
  }

  /**
   * optional call-back function, to be called after the time step has progressed
   * @param dt  time since the initialisation of the function
   * @return true if the function shall not be advanced anymore
   */
  public boolean advance( double dt )
  {
    // Returning true asks the caller to stop advancing, so the base function is never advanced
    // again.
    return true;
  }
}
