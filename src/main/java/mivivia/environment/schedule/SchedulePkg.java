package mivivia.environment.schedule;

import mivivia.core.Pkg;

/**
 * Package that holds the configuration settings for a program execution environment
 */
public class SchedulePkg extends Pkg
{
  public Schedule schedule = new Schedule();

  public static String[] getClassList()
  {
    // Class names registered for this package; Schedule and ControlledSchedule are listed
    // separately.
    String[] ret={
      "SchedulePkg"
    ,"ControlModule"        
    ,"Schedule" 
    ,"ControlledSchedule" 
    };      
    return ret;
  }
}
