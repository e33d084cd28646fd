package galnonor.kernel;

import java.util.Vector;

import galnonor.iface.Time;

/** An RMI-enabled ProcessorManager
 */
public class ProcManager extends Vector implements RmtProcMgr {
    /**
     * Initial capacity of 0.0 until calcMinTime, setMinTime or updateMinTime replace or advance
     * it.
     */
    Time			min_time = new Time(0.0);
    int 			nrunning = 0;
    int 			nodeid = -1;
    int 			numnodes = -1;
    Vector			nodes;

    boolean debug = false;
    boolean calculated = false;
    double increment;


    /** Empty constructor
     */
    public ProcManager() {	}

    /** Constructor that sets inital size of vector
     */
    public ProcManager(int initialCapacity) {
	super(initialCapacity);
    }

    /**
     * Elements must be RmtProc instances, or this cast throws.
     */
    final public RmtProc getProcessor(int i) { return (RmtProc)elementAt(i); }


    /**	set nodeid
     *	@param	i	nodeid
     */
    final public void setNodeid(int i) { 
	nodeid = i; 
    }


    /**	set nodes
     *	@param	n	nodes
     */
    final public void setNodes(Vector n) {
	nodes = n;
    }


    /**	get nodes
     */
    final public Vector getNodes() { 
	return nodes; 
    }


    /**	set # of nodes
     *	@param	i	numnodes
     */
    final public void setNumNodes(int i) {
	numnodes = i;
    }


    /**	get min time
     *	@return	min_time
     */
    final synchronized public Time getMinTime() {
	return min_time;
    }

    /**	set min_time
     *	@param	t	new min_time;
     */
    final synchronized public void setMinTime(Time t) {
	min_time = t;
    }


    /**	Set this processor to state SLEEPING (101)
     */
    final public void setSleeping(RmtProc proc) {
	try {
	    if (debug) System.out.println(proc.getID()+"P SLEEPING");
	    proc.setState(101);
	    // setSleeping is not synchronized, so pauseme runs without this manager's lock held.
	    proc.pauseme();
	} catch (Exception e) {
	    System.out.println("SetSleeping exception "+e);
	}
    }
    
    
    /**	Set this processor to state RUNNING (102), adjust min_time,
     *	and increment running count;
     *	@param 	rw	right window time of processor
     */
    final synchronized public void setRunning(RmtProc proc, Time rw) { 
	try {
	    if (debug) System.out.println(proc.getID()+"P RUNNING");
	    // State and right window are set before calcMinTime, because its first pass counts only
	    // processors in state 102.
	    proc.setState(102); 
	    proc.setRightWindowTime(rw); 
	    calcMinTime(); 
	    // Skipped if any earlier call in the try throws.
	    nrunning++; 
	} catch (Exception e) {
	    System.out.println("SetRunning exception "+e);
	}
    }

    /** Use a cheaper update for min time (not a depndent check)
     @param prw right window
     WARNING: Ok to use ONLY if this is a RUNNING processor 
     */
    final synchronized public void updateMinTime(Time prw) {
	// Only moves min_time forward, and keeps the caller's Time object, not a copy.
	if (min_time.t < prw.t) 
	    min_time = prw;
    }



    /**	Set this processor to state STOPPED (103), decrement running count,
     *	recalculate min_time, 
     *	wake up sleeping processors
     *	@param	proc	processor
     */
    final synchronized public void setStopped(RmtProc proc) {	
	try {
	    if (debug) System.out.println(proc.getID()+" stopped");
	    // Set to 103 before recalculating, so a first calculation no longer counts it as running.
	    proc.setState(103);
	    nrunning--;
	    calcMinTime();
	    // One try covers the whole loop, so an exception from one processor skips the remaining
	    // restarts.
	    for (int i = 0; i<size(); i++) {
		RmtProc p = getProcessor(i);
		if (p.getState_() == 101) {
		    p.restart();
		}
	    }
	    if (debug) System.out.println(proc.getID()+" stopped: new min time:"+min_time.s());
	} catch (Exception e) {
	    System.out.println("SetStopped exception "+e);
	}
    }



    /** Calculate the new minimum time.
     *	The first call searches for the min right window time among running
     *	processors and remembers it as the increment; later calls advance
     *	min_time by that increment.
     */
    
    final synchronized public void calcMinTime() {

	// Only the first call scans. Later calls add the stored increment. Example: running windows 5
	// and 3 give min_time 3, then 6, then 9.
	if (!calculated)  {
	    Time new_min_time = new Time();
	    // -1 means no running processor was found. If none is found, min_time and increment both
	    // stay -1.
	    new_min_time.t = -1;
	    for (int i = 0; i<size(); i++) {
		// A processor that throws is skipped, and the scan goes on.
		try {
		    RmtProc p = getProcessor(i);
		    if (p.getState_() == 102) {
			if (new_min_time.t == -1) 
			    new_min_time = p.getRightWindowTime();
			else if (p.getRightWindowTime().t < new_min_time.t)
			    new_min_time = p.getRightWindowTime();
		    }
		} catch (Exception e) {
		    System.out.println("calc min time exception "+e);
		}
	    }
	
	    min_time = new_min_time;
	    calculated = true;
	    increment = new_min_time.t;
	} else {
	    
	    // Changes the held Time in place. This may be an object passed to updateMinTime or
	    // returned by a processor.
	    min_time.t+=increment;
	}

    } 
}
