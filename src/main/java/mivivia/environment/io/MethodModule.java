package mivivia.environment.io;

import mivivia.core.Module;

/**
 * Data storage and management functionality
 */
public class MethodModule extends Module
{

  /**
   * The name is passed unchanged to Module.
   */
  public MethodModule( String name )
  {
    super( name );
  }

  public MethodModule()
  {
  }
}
