package galnonor.kernel;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This interface should be implemented to allow for interaction between
 * the various objects in the galnonor simulator.
 */
public interface Commandable extends Remote
{
  /**
   * Call to enqueue object for command.
   */
  public void command ( CommandObj obj ) throws RemoteException;
}
