/*
 * Holds spike times as a DoubleArray whose unit reference is created with target name ms.
 */
package mivivia.data;

import mivivia.core.DoubleArray;
import mivivia.core.NamedObject;
import mivivia.core.Ref;

public class SpikeTrain extends NamedObject
{
  public DoubleArray spikeTimes;

  public SpikeTrain() {
    Ref  r;
    r           = new Ref( "Unit" );
    r.setTargetName( "ms" );
    spikeTimes  = new DoubleArray( r );
  }

}
