/*
 * Keeps a population's member element IDs and names in two parallel lists that stay index-aligned
 * because addElement appends to both.
 */
package mivivia.util.module;

import java.util.ArrayList;
import java.util.List;

import mivivia.sim.state.PopulationState;

public class BasicPopulationState extends BasicElementState implements PopulationState
{
  /** Element IDs */
  List<Integer> eids = new ArrayList<Integer>();
  List<String> enames = new ArrayList<String>();
  
  public int getNumElements() { return eids.size(); }
  
  /**
   * Linear search; gives the first position of the ID, or -1 if absent.
   */
  public int getIndex(int elementID)
  {
    return eids.indexOf(new Integer(elementID));
  }
  
  /**
   * Throws IndexOutOfBoundsException for an index outside 0 to size-1.
   */
  public int getElementID(int index)
  {
    return ((Integer)eids.get(index)).intValue();
  }
  
  public boolean isMember(int elementID)
  {
    return getIndex(elementID) != -1;
  }
  
  /** Element IDs */
  public List<Integer> getElementIDs() { return eids; }
  /** Element names */
  public List<String> getElementNames() { return enames; }
  
  public void addElement(int elementID, String name)
  {
    eids.add(new Integer(elementID));
    enames.add(name);
  }
}
