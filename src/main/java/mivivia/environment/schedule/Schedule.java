package mivivia.environment.schedule;

import mivivia.core.NamedObject;

/**
 * Defines parameters for simulation depending on the current simulator
 */
public class Schedule extends NamedObject
{
  /** the runtime for the simulation */
  public double   runtime;

  /** the stepping (time granularity) for the simulation */
  public double   stepping;

  /** the visualization delay for the simulation */
  public double   visudelay;

  public boolean  ViewOnOff;

  public boolean  DebugOnOff;

  public String   command;

  /**
   * Both constructors set the same defaults and must be kept in step. Example: runtime 1.0 with
   * stepping 0.0025 gives 400 steps.
   */
  public Schedule( String name )
  {
    super( name );
    runtime=1.0;
    stepping=0.0025;
    visudelay=0.1;
    ViewOnOff=true;
    DebugOnOff=false;
    // Starts with an empty command rather than null.
    command=new String();
  }

  public Schedule()
  {
    runtime=1.0;
    stepping=0.0025;
    visudelay=0.1;
    ViewOnOff=true;
    DebugOnOff=false;
    command=new String();
  }
}
