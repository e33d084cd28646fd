package mivivia.model.I_Clamp;

/**
 * Step function
 */
public class _Function_step extends _Function
{
    double value = 0.0;
    public _Function_step( double value )
    {
      this.value = value;
    }

    /**
     * Gets the value of the step input at this time
     *
     * @param time time of the simulation
     * @return the value of the step input at this time
     */
    public double getValue(double time)
    {
        // Constant for every time, including negative times.
        return value;
    }
}
