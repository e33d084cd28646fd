package mivivia.util.module;

import mivivia.sim.run.BuildableProjection;
import mivivia.sim.run.DestMethod;
import mivivia.sim.run.SourceMethod;

/**
 * Simple implementation of base for BuildableProjection, just returns the two
 * methods.
 */
public class BasicProjection implements BuildableProjection
{
  public SourceMethod sourceMethod;
  public DestMethod destMethod;

  public BasicProjection()
  {
  }

  public BasicProjection(SourceMethod sourceMethod, DestMethod destMethod)
  {
    this.sourceMethod = sourceMethod;
    this.destMethod = destMethod;
  }

  /**
   * Returns the source method
   */
  public SourceMethod getSourceMethod()
  {
    return sourceMethod;
  }

  /**
   * Returns the destination method
   */
  public DestMethod getDestMethod()
  {
    return destMethod;
  }
}
