/*
 * Lets implementors hand out a _Function by integer index and be serialized.
 */
package mivivia.model.I_Clamp;

import java.io.Serializable;

public interface I_Clamp extends Serializable
{
  public _Function getFunction( int i );
}
