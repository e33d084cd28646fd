package mivivia.model.I_Clamp;

import mivivia.core.Model;
import mivivia.core.ModuleRef;

/**
 * the same model (function) can be used within several  input sites.
 */
public class Module_I_Clamp extends Model
{
  public ModuleRef  module;

  /**
   * Both constructors name the module reference after the runtime class. The two must stay alike
   * so either path gives the same name.
   */
  public Module_I_Clamp()
  {
    super();
    this.module=new ModuleRef();
    this.module.setName(getClass().getName()+"."+"module");
  }

  public Module_I_Clamp(String name)
  {
    super(name);
    this.module=new ModuleRef();
    this.module.setName(getClass().getName()+"."+"module");
  }
}
