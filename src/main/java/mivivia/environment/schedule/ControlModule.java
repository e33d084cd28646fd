package mivivia.environment.schedule;

import mivivia.core.Module;

/**
 * Controls and configures the execution environment for a simulation model
 */
public class ControlModule extends Module
{
  /**
   * The name is passed unchanged to Module.
   */
  public ControlModule( String name )
  {
    super( name );
  }
  public ControlModule()
  {
  }
}
