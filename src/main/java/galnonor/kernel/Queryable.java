package galnonor.kernel;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** Remote object that can be queried with a command
*/
public interface Queryable extends Remote {
    /**
     * Runs the command remotely. The result must be serializable or Remote for RMI.
     */
    Object queryRmt(galnonor.kernel.CommandObj co) throws RemoteException;
}
