package mivivia.environment.io;

import mivivia.core.Pkg;

/**
 * Package that contains the different IO and/or data related method objects
 */
public class IOPkg extends Pkg
{
  /**
   * Lists the package and the two method classes it groups.
   */
  public static String[] getClassList()
  {
    String[] ret={
      "IOPkg"
    ,"MethodModule"
    ,"MethodRef"
    };
    return ret;
  }
}
