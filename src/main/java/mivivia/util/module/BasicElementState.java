/*
 * Named element state that only adds a settable integer ID.
 */
package mivivia.util.module;

import mivivia.core.NamedObject;
import mivivia.sim.state.ElementState;

public class BasicElementState extends NamedObject implements ElementState
{
  /** Element ID */
  int id;
  
  public void setID(int id) { this.id = id; }  
  public int getID() { return id; }  
}
