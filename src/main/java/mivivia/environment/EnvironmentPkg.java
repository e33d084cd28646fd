package mivivia.environment;

import mivivia.core.Pkg;
import mivivia.environment.io.IOPkg;
import mivivia.environment.schedule.Schedule;

/**
 * Package that holds the configuration settings for the MiviVia Platform environment
 *
 */
public class EnvironmentPkg extends Pkg
{
    /** General IO configuration object */
    public IOPkg           io       = new IOPkg();

    /** Simulation configuration object */
    public Schedule        schedule = new Schedule();

  /**
   * Names of the classes this package registers; only the package itself.
   */
  public static String[] getClassList()
  {
    String[] ret={
      "EnvironmentPkg"
    };
    return ret;
  }
}
