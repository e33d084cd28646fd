package galnonor.kernel;

import java.rmi.Remote;
import java.rmi.RemoteException;

import galnonor.iface.Time;

/**	Remote Processor Interface
 */
public interface RmtProc extends Remote
{
    /**	get current processor id
     *	@return	proc_id
     */
    public int	getID() throws RemoteException;

    /**	set current processor state
     *	@param	state	new processor state
     */
    public void	setState(int state) throws RemoteException;	//sets processors state

    /**	get current processor state
     *	@return	proc_state
     */
    public int	getState_() throws RemoteException;	

    
    /**	resume a thread that is asleep
     */
    public void	restart() throws RemoteException;		// thread should restart

    /**	threads should pause themselves when sleeping
     */
    public void	pauseme() throws RemoteException;

    /**	set to going and wake up
     */
    public void	setGoing() throws RemoteException;

    
    /**	sets the id of a remote processor
     *	@param	id	id of processor
     */
    public void 	setID(int id) throws RemoteException; // set id of remote proc with this id

    /**	Stop the processor immediately
     */
    public void  	poison() throws RemoteException;

    
    /**	get right window of a processor
     *	@return	right window time
     */
    public Time	getRightWindowTime() throws RemoteException;

    /**	sets the right window time of a processor
     *	@param	rwt	new t value of rwt
     */
    public void	setRightWindowTime(Time rwt) throws RemoteException;

}
