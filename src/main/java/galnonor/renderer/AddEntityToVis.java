/*
 * Callback that casts the entity to Netvis and the payload to ShapeData, then passes the payload's
 * ID, name, position and shape to Netvis.addEntityToVis.
 */
package galnonor.renderer;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Callback;
import galnonor.iface.Entity;

final class AddEntityToVis implements Callback
{
  public AddEntityToVis()
    {
    }
    
  
  public void callback(Entity e, Object o)
    {
      try {
        Netvis nv = (Netvis)e;
        ShapeData sd = (ShapeData)o;
        nv.addEntityToVis(sd.getEntityID(), sd.getName(), sd.getPos(), sd.getShape());
      } catch (ClassCastException ex) {
        System.out.println("AddEntityToVis - exception " + ex);
      }
    }
  
  /**
   * The class has no fields, so there is no state to read or write.
   */
  public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
  }
  
  public void writeExternal(ObjectOutput objectOutput) throws IOException {
  }
  
}
