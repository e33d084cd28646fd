/*
 * Remote interface to the processor manager that ProcManager implements, so processors can mark
 * themselves sleeping, running or stopped and read or adjust the shared minimum time.
 */
package galnonor.kernel;

import java.rmi.Remote;
import java.rmi.RemoteException;

import galnonor.iface.Time;

public interface RmtProcMgr extends Remote
{
    public RmtProc	getProcessor(int i) throws RemoteException;

    public void	setSleeping(RmtProc proc) throws RemoteException;

    public void	setRunning(RmtProc proc, Time rw) throws RemoteException;

    public void	setStopped(RmtProc proc) throws RemoteException;

    // Minimum time stuff
    public Time	getMinTime() throws RemoteException;

    public void 	setMinTime(Time t) throws RemoteException;

    /**
     * In ProcManager this only ever raises the stored minimum.
     */
    public void	updateMinTime(Time t) throws RemoteException;

    public void	calcMinTime() throws RemoteException;
}
