package mivivia.environment.schedule;

import mivivia.core.ModuleRef;

/**
 * A module referable schedule instance
 */
public class ControlledSchedule extends Schedule
{
  /** control module instance */
  public ModuleRef module;

  public ControlledSchedule() {

    module = new ModuleRef();
    // The module name is derived from the runtime class, so subclasses get their own module name.
    module.setName( this.getClass().getName() + "." + "module" );

  }

}
