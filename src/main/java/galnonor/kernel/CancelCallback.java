/*
 * A Callback whose callback does nothing and whose externalization reads and writes no data, so an
 * instance carries no state across serialization.
 */
package galnonor.kernel;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Callback;
import galnonor.iface.Entity;

class CancelCallback implements Callback
{
    
  public CancelCallback()
  { }

  // intentionally empty
  public void callback(Entity e, Object data)
  { }

  public void readExternal(ObjectInput objectInput)
  throws IOException, ClassNotFoundException
  { }

  public void writeExternal(ObjectOutput objectOutput)
  throws IOException
  { }
}
