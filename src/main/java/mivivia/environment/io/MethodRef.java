/*
 * A ModuleRef subtype whose two constructors only forward to the parent's.
 */
package mivivia.environment.io;

import mivivia.core.ModuleRef;

public class MethodRef extends ModuleRef
{

  /**
   default constructor
   */
  public MethodRef()
  {
     super();
  }


  public MethodRef(String Name)
  {
     super(Name);
  }


}
