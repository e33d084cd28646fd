/*
 * Simulation entity that feeds the 3D display. Its constructor creates an AnimWindow, hands it to
 * its class, starts it and waits on a semaphore until the window thread installs the display and
 * calls restart. handleEvents advances the spike table to each event time in turn. CheckConnection
 * waits until the expected number of input connections exist, then queries each source for
 * position data. The window lives in a static field, so the static helpers act on the window of
 * the most recently constructed instance.
 */
package galnonor.renderer;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Hashtable;
import java.util.Vector;

import galnonor.iface.Callback;
import galnonor.iface.Connection;
import galnonor.iface.ConnectionQuery;
import galnonor.iface.Entity;
import galnonor.iface.EntityClass;
import galnonor.iface.Event;
import galnonor.iface.EventList;
import galnonor.iface.Population;
import galnonor.iface.SpikeIndexTable;
import galnonor.iface.Time;
import galnonor.implementation.Entity3D;
import galnonor.implementation.EntityImpl;
import galnonor.implementation.Shape;
import galnonor.kernel.BasicKernel;
import galnonor.kernel.Pos;
import galnonor.kernel.Semaphore;
import galnonor.kernel.SimSystem;

import mivivia.sim.state.PositionState;

final class Netvis extends EntityImpl implements Pausable {
    /**
     * Shared by all instances, and each constructor replaces it.
     */
    static transient AnimWindow app ;
    transient Semaphore sem = new Semaphore();
    transient short in;
    transient Hashtable bars = new Hashtable();
    transient SpikeIndexTable spTable;
    transient SpikeFlasher flasher = new SpikeFlasher();
    public Netvis(EntityClass ec, Population p, int i) {
   	 super(ec, p, i);
   	 spTable = new SpikeIndexTable();
   	 in = 1;
   	 app = new AnimWindow(this, this);
       ((NetvisClass)ec).setApp(app);

       app.start();
       // Pause our thread until the display window has been set up
       pauseme();

    }
    public void addSpike(int index, long time) {
	  spTable.addSpike(index, time);
    }
    void addEntityToVis(int eid, String name, Pos p, Shape s) {
	app.addEntityToVis(eid, name, p.x, p.y, p.z, s);
    }
    static void addEntityToVis(int eid, String name, Pos p, Shape s, Vector v) {
	app.addEntityToVis(eid, name, p.x, p.y, p.z, s, v);
    }
    static void addConnToVis(Pos sp, Pos dp) {
	app.addConnToVis(sp, dp);
    }
    static void highlightDest(int dest) {
	app.highlightDest(dest);
    }
    static void flash(int dest) {
	app.flash(dest);
    }
    void clickConnections(int eid){
    // Queries every output connection of eid; the callback treats its result as a Vector of the
    // ConnData objects returned here.
    SimSystem.getKernel().queryOutputConnections(eid,getLocalTime(),eid,(short) 1, new ConnectionQuery() {
    	public Object query(Entity deste, Connection c) {
    	    String name = deste.getName();
    	    // A destination without position state is reported at the origin.
    	    Pos p = new Pos(0, 0, 0);
    	    try {
        		PositionState e3d = (PositionState) deste;
        		p = new Pos(e3d.getXPos(), e3d.getYPos(), e3d.getZPos());
    	    } catch (ClassCastException e) {
    	    }
    	    return new ConnData(deste.getID(), name, p);

     	}} , new Callback(){
     	    public void callback(Entity e, Object o) {
         		Vector n = (Vector) o;
         		Pos srcp = new Pos(0, 0, 0);
         		try {
         		    Entity3D e3d = (Entity3D) e;
         		    srcp = e3d.getPos();
         		} catch (ClassCastException ex) {
         		}
         		for (int i = 0; i < n.size(); i++) {
         		    ConnData cd = (ConnData) n.elementAt(i);
         		    // The entity named netvis0 is skipped, so no highlight is requested for it.
         		    if(!cd.getName().equals("netvis0")){
         			Netvis.highlightDest(cd.getDestID());
         		    }
         		}
        
     	     }
    	     public void readExternal(ObjectInput objectInput)  throws IOException, ClassNotFoundException {
    	   }
    	     public void writeExternal(ObjectOutput objectOutput)  throws IOException {
    		}
        } );
    }

/**
 * Signals the semaphore that pauseme waits on; AnimWindow calls this once the display is in place.
 */
public void restart() {
	sem.semSignal();
    }

void pauseme() {
	sem.semWait(this);
    }

    boolean doneQuery = false;
    public void advance(Time endt) {
	// Lets the spike table fire flashes for spikes up to the given time.
	spTable.advance(flasher, endt.t);
    }
    public Time handleEvents(EventList el, Time endt) {
	boolean passed = false;
	boolean goon = true;
	// Runs until the list is empty or the next event lies after endt. The top check and the pop
	// happen under one lock on the list.
	while (goon && !passed) {
	    Event top = null;
	    Event popped = null;
	    synchronized(el) {
		goon = el.hasMoreElements();
		if (goon) {

		    top = el.top();
		    // Events at exactly endt are still handled; later ones stay queued.
		    if (top.getTime().t <= endt.t)
			popped = el.pop();
		    else
			passed = true;
		}
	    }
	    
	    if (goon && !passed) {
		advance(popped.getTime());
		// Events on the input port only set doneQuery. Other events go to the default handler when
		// they are entity events.
		if (popped.getConnection().getDstPortID() == in) {
		    top.getTime();
		    if (!doneQuery) {

			doneQuery = true;
		    }
		} else {
			if (top.isEntityEvent()) {
			    defaultEventHandler(popped);
			}
		}
	    }
	    advance(endt);
	}
    
	return endt;
    }
    public 
    synchronized 
      int addInConnection(int srcID, short srcPort, short
  			destPort) {
  	// Synchronized, so it shares this object's monitor with CheckConnection. CheckConnection's
  	// wait releases the monitor, which lets connections be added in the meantime.
  	int chose=super.addInConnection(srcID, srcPort, destPort);
  	
  	return chose;
      }
    
    public 
    synchronized 
      void CheckConnection(int TotalEntityToCall) { 
    	  
  // Waits on this object's monitor, so it continues only after another thread notifies it and the
  // count then equals the total.
  while (NumberConnection!=TotalEntityToCall){
  	 try{
  	 	System.out.println("Wait with "+NumberConnection +" connections out of "+TotalEntityToCall);
  		wait();
  	 }
  	 catch(Exception e){
  		e.printStackTrace();
  	 }
     }

    app.clean();
    ((BasicKernel)sk).compress();
    // Rows of v hold source ids. Only row 1 feeds the distinct id list, while every row counts
    // toward the total and is queried.
    int v[][]=getInConnections(in);
    if(v==null)  {
    	System.out.println("No input connections!!!");
    }
    else {
    	 Vector IdVector=new Vector();
         if(v[1]!=null) 
         for(int j=0;j<v[1].length;j++){
         	int myID=v[1][j];
         	if(!IdVector.contains(myID)) IdVector.add(myID);
       	 }
         int TotalToReceive=0;
         for(int k=0;k<v.length;k++){
     	   	if(v[k]!=null)
    	    for(int i=0;i<v[k].length;i++){
    	    TotalToReceive++;
          }
       	}
      
     // Example: v = {{3, 4}, {7, 7}} gives IdVector [7], TotalToReceive 4 and four queries, for 3,
     // 4, 7 and 7, all reporting to the same TreatPosition.
     TreatPosition machin=new TreatPosition(TotalToReceive,IdVector);
     for(int k=0;k<v.length;k++){
        if(v[k]!=null)
         for(int i=0;i<v[k].length;i++){
         	int srce=v[k][i];
         	queryEntity(getLocalTime(),srce, new OutputQuery(), new OutputCallback(machin));
         	}
     	}
       }
      }
}
