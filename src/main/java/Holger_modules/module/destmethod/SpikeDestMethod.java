package Holger_modules.module.destmethod;

import mivivia.util.module.BasicDestMethod;

/**
 * Destination method of a library module for spike connections: connects on a fixed
 * destination port with a fixed delay, as BasicDestMethod does. The RMI kernels build one to
 * check that library classes load on every host.
 */
public class SpikeDestMethod extends BasicDestMethod
{
  /**
   * No state of its own; connecting is left entirely to BasicDestMethod.
   */
  public SpikeDestMethod()
  {
  }
}
