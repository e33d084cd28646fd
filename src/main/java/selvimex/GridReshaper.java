package selvimex;

import mivivia.model.network.Network;

/**
*  Interface for reshaping a grid. Implementors must implement the
* method <CODE>Reshape(Network network, NetEditPanel nep)</CODE>,
* which will be called when the grid is to be reshaped.
*/

public interface GridReshaper {

  /**
   * Reshape the positions of elements in the grid. Typically,
   * this will be called after some change has been made to the
   * network (such as adding or removing a node).
   */
  public void Reshape(Network network, NetEditPanel nep);

}
