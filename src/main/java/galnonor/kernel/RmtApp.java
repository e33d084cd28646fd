package galnonor.kernel;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
	An RmtApp is a remote application interface for establishing communication between 
	galnonor nodes.
 */



public interface RmtApp extends Remote, Commandable, Queryable
{
    //Methods relating to noif
    /** Send data to a collective. */
    /* send an array of objects*/
    public void SendArray(Object[] data) throws RemoteException; 
    
    /* send an array of byte*/
    public void SendSpikesArray(byte[] data) throws RemoteException; 

    //methods relating to outif
    /** Tell a collective that it has a signal. */
    public void signal() throws RemoteException;

    /** Add an object to the collective */
   // @param fid The FactoryID of the entity that should be added
 // @param params Parameters read from the configuration file
    public void			addRmt(int fid, String params, galnonor.kernel.RmtApp ra) throws RemoteException; 

    /** Tell a remote entity that is finished */
    public void doneRmt(int id) throws RemoteException; 

    /** Removes an entity */
    public void removeRmt(int id)throws RemoteException;
    
    /* *** *** *** *** *** *** *** *** */
    /* Tests */


    public void startTests() throws RemoteException;
    /** asks a simkernel */
    public void call() throws RemoteException;

    /** sends an array of bytes */
    public void sendByte(byte[] instance) throws RemoteException;

    /** asks for a certain size of a byte array */
    public byte[] receiveByte(byte ind) throws RemoteException;

    /** sends an integer array */
    public void sendInt(int[] addresses) throws RemoteException;

    /** asks for a certain size of an integer array */
    public int[] receiveInt(byte ind) throws RemoteException;


    /** sum the elements of a byte array */
    public long sum(byte[] instance) throws RemoteException;

    /** sum the elements of a int array */
    public long sum(int[] instance) throws RemoteException;


}
