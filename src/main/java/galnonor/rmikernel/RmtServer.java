package galnonor.rmikernel;

import MiscTests.SerializedClass;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

import galnonor.kernel.Commandable;
import galnonor.kernel.RmtApp;
import galnonor.kernel.RmtProcMgr;

/**
 * 
 * RmtServer.java
 *
 * The RMI interface of a server. Besides its own remote methods it
 * includes those of Commandable and RmtProcMgr.
 *
 **/

public interface RmtServer
    extends Remote, Commandable, RmtProcMgr {

// ------ RmtServer methods ---------------------------------------------
    
    /**
     *
     * Used by workers to tell the master that worker has added application
     *
     * @param app the application
     * @param hostName the RMI host for the application
     * @param index the thread number (private application ID) for the application
     *
     */
    public int add(RmtApp app, String hostName, int index) throws RemoteException;

    /**
     *
     * Used by workers to tell the master that the worker didn't start application
     *
     * @param index the thread number (private application ID) for the application
     * @param app the application
     *
     */
    public void done(int index, RmtApp app) throws RemoteException;

    /**
     *
     * Used by workers to tell the master that the worker has removed application
     *
     * @param index the thread number (private application ID) for the application
     * @param app the application
     *
     */
    public void remove(int index, RmtApp app) throws RemoteException;

    /**
     *
     * Implements a barrier taking priorities into account.
     * 
     * @param priority the priority
     *
     */

    public void barrier(int priority) throws RemoteException;

    /**
     *
     * Implements a barrier with default priority.
     *
     **/

    public void barrier() throws RemoteException;

    /**
     *
     * Maps a set of IPs to a set of ints.
     *
     * @param arg the argument identifying the IP
     * @return a mapping indicating which entries share the same IP
     *
     */

    public int[] sortIPs(int arg) throws RemoteException;

    /**
     *
     * Takes an object as input and gathers it together with the
     * objects from the other processors.
     * 
     */

    public Vector allgather(Object arg) throws RemoteException;

    /**
     *
     * For debugging purposes - tells a RMI server to start benchmarks
     *
     */
    public void startTests() throws RemoteException;

    /**
     *
     * Simulates a remote call in which nothing is done. Useful to
     * measure latency of quick remote calls.
     *
     **/
    public void call() throws RemoteException;

    /**
     *
     * For debugging purposes and measuring remote method efficiency
     *
     **/
    public void sendByte(byte[] ba) throws RemoteException;
    /**
     * Together these move arrays and objects of chosen sizes in each direction, for timing
     * transfers against the empty call().
     */
    public byte[] receiveByte(byte b) throws RemoteException;
    public void sendInt(int[] ia) throws RemoteException;
    public int[] receiveInt(byte b) throws RemoteException;
    public void sendObject(SerializedClass s) throws RemoteException;

    /**
     * Both sum overloads return a long, so the total can exceed the int range without the return
     * type overflowing.
     */
    public long sum(int[] ia) throws RemoteException;
    public long sum(byte[] ba) throws RemoteException;

}
