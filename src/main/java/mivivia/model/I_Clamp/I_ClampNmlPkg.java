package mivivia.model.I_Clamp;

import mivivia.core.Pkg;

/**
 *In many cases the current injection is performed by another simulator
 and the function class serves only as the encapsulation class for the
 inputs.
 */
public class I_ClampNmlPkg extends Pkg
  {
  public static String[] getClassList()
    {
    // Class names registered for the current-clamp package.
    String[] ret={
    "I_Clamp"
    ,"I_ClampNmlPkg"
    ,"Module_I_Clamp"
    };
    return ret;
    }
  }
