package mivivia.util.module;

import mivivia.model.I_Clamp.I_Clamp;
import mivivia.model.I_Clamp._Function;
import mivivia.model.I_Clamp._Function_step;

/**
 * Current clamp module: every cell gets a step current of amplitude (A) for duration (s),
 * then a step of afterAmplitude for afterDuration, then no current. Times are the cell's own
 * time since its start or reset.
 */
public class BasicI_Clamp implements I_Clamp
{
  public double amplitude = 1.0E-9;
  public double duration = 0.002;
  public double afterAmplitude = 0.0;
  public double afterDuration = 0.0;

  public BasicI_Clamp()
  {
  }

  /**
   * Each call gives a new function, so every cell keeps its own.
   */
  public _Function getFunction(int i)
  {
    // The fields are read at each call, so a change affects only functions made after it.
    return new StepSequence(amplitude, duration, afterAmplitude, afterDuration);
  }

  /**
   * The two steps in turn. advance() answers false (keep advancing) until the last time asked
   * for is past both steps.
   */
  public static class StepSequence extends _Function
  {
    _Function first, second;
    double end1, end2;
    double last = 0.0;

    public StepSequence(double amplitude, double duration, double afterAmplitude, double afterDuration)
    {
      first = new _Function_step(amplitude);
      second = new _Function_step(afterAmplitude);
      end1 = duration;
      // end2 is absolute: duration 0.002 and afterDuration 0.001 give end1 0.002 and end2 0.003.
      // With afterDuration 0 the second step is never reached.
      end2 = duration + afterDuration;
    }

    public double getValue(double time)
    {
      last = time;
      if (time < end1)
        return first.getValue(time);
      if (time < end2)
        return second.getValue(time - end1);
      return 0.0;
    }

    public boolean advance(double dt)
    {
      // Depends only on the time last passed to getValue, not on dt.
      return last >= end2;
    }
  }
}
