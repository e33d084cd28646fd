/*
 * Represents one simulation entity: its population and index, its kernel handle, a local clock, a
 * time-ordered event queue and tables of in and out ports and connections. The constructor
 * registers the entity with the kernel from SimSystem and copies the ports declared by its entity
 * class. The kernel then drives handleEvents, which delivers every queued event up to a window
 * end. Sends and structural requests are forwarded to the kernel with this entity's handle as the
 * requester. Port numbers start at 1, and compareTo orders entities by their right window time.
 */
package galnonor.implementation;

import java.util.Hashtable;
import java.util.Vector;

import galnonor.iface.Callback;
import galnonor.iface.Connection;
import galnonor.iface.ConnectionQuery;
import galnonor.iface.DefaultHandler;
import galnonor.iface.Entity;
import galnonor.iface.EntityClass;
import galnonor.iface.EntityID;
import galnonor.iface.EntityQuery;
import galnonor.iface.EntityUpdate;
import galnonor.iface.Event;
import galnonor.iface.EventClass;
import galnonor.iface.EventList;
import galnonor.iface.Input;
import galnonor.iface.GalnonorClasses;
import galnonor.iface.Population;
import galnonor.iface.PopulationBuilder;
import galnonor.iface.PopulationTree;
import galnonor.iface.PortID;
import galnonor.iface.Projection;
import galnonor.iface.SpikeEvent;
import galnonor.iface.Time;
import galnonor.kernel.Kernel;
import galnonor.kernel.OutPortTable;
import galnonor.kernel.SimSystem;
import galnonor.mivivia.GalnonorEntityClassImpl;

public class EntityImpl implements Entity, DefaultHandler
{
 
    /**
     * Shared by all entities; when true, the constructor, handleEvents, sendEvent, handle and
     * advance print trace lines to the console.
     */
    static boolean debug = false;
    
    
	static EventList last_evl;

	private transient Population p;

	/**
	 * Position inside the population; the constructor turns it into the handle through
	 * p.getEntityID(index), and getName appends it to the population name.
	 */
	private transient int index;

	/**
	 * Entity ID passed to the kernel as the source of every send and request; it is
	 * EntityID.SYSTEM_ENTITY when there is no population, and setID can replace it.
	 */
	protected transient int handle;

	private transient EntityClass ec;

	/**
	 * Changed in place by setLocalTime and reset, so a reference returned by getLocalTime always
	 * shows the current clock.
	 */
	private transient Time localTime;

	transient protected Kernel sk;

	/**
	 * inPortClasses and outPortClasses hold one Vector of EventClass per port at index pid-1;
	 * outConnections holds one OutPortTable per out port, in step with outPortClasses.
	 */
	private transient Vector inPorts, outPorts,inPortClasses,outPortClasses,outConnections;
    /**
     * Count of in connections: incremented by addInConnection, decremented by deleteInConnection.
     */
    protected transient int NumberConnection=0;
    /**
     * Holds the in connections by port; getInConnections and getNumInConnections read it as
     * int[][].
     */
    protected transient InportsTableOut LinkedListCon= new InportsTableOut();

    /**
     * Builds a bare object: it does not register with the kernel, and localTime, eventList, sk and
     * the port vectors stay null.
     */
    public EntityImpl()
	{
    
           System.out.println("THIS SHOULDN'T BE CALLED (except for memory tests)"); 
     }
    
     /**
      * Both compress methods hand the work to the in-connection table.
      */
     public void compress_final()
     {
     	LinkedListCon.compress_final();
     }
    public void compress()
    {
    	LinkedListCon.compress();
    }
    
	/**
	 * Order matters: the clock, queue, kernel reference and port vectors exist and the handle is
	 * computed before sk.addEntity, so the kernel sees a fully identified entity. Class ports are
	 * copied last, in declaration order, so they get IDs 1, 2, ...
	 */
	public EntityImpl(EntityClass ec, Population p, int index)
	{
       this.p=p;
      	this.ec=ec;
		this.index = index;
		localTime = new Time(0.0);
      eventList= new EventListImpl();
        // Prints the interface names of the kernel's class on every construction, whatever the
        // debug flag.
        Class arra[]=SimSystem.getKernel().getClass().getInterfaces();
      	for (int i=0;i<arra.length;i++)
        System.out.println(arra[i].getName());
      	sk=SimSystem.getKernel();
      
        inPorts = new Vector();
        outPorts = new Vector();
        inPortClasses = new Vector();
        outPortClasses=new Vector();
        outConnections = new Vector();
        if (p == null)
			handle = EntityID.SYSTEM_ENTITY;		// System entity
		else
			handle = p.getEntityID(index);
		if (debug) System.out.println("  EntityImpl... Making new Entity " + handle + " pop " + p);
		sk.addEntity(this);
        
        // With no entity class the entity starts with no ports; addOutConnection then cannot grow
        // ports from a class.
        if (ec != null) {
            // Copy the ports declared by the entity class
            Vector class_in_ports = ec.getInPorts();
            for (int i = 0; i < class_in_ports.size(); i++) {
                addInPort((EventClass)class_in_ports.elementAt(i));
            }
            Vector class_out_ports = ec.getOutPorts();
            for (int i = 0; i < class_out_ports.size() ; i++) {
                addOutPort((EventClass)class_out_ports.elementAt(i));
            }
        }
		  
	}


	/**
	 * Left empty here, so it does nothing when called.
	 */
	public void init(Population pp, int index)
	{
	}


	public final int getIndex()
            {return index;}


	// HANDLING EVENTS
	//
	public Time handleEvents(EventList el, Time endt)
	{ 
		
     if (debug) System.out.println("Entity " + this + " handleEvents to " + endt);
      
			// Peeks and pops under the list's lock, then delivers with the lock released, so
			// handler code never runs while the lock is held. The loop stops when the list is
			// empty or its head lies past endt. Example: queue 1.0, 2.0, 5.0 with endt 3.0
			// delivers 1.0 then 2.0, leaves 5.0 queued and returns 3.0.
			boolean passed = false;
            boolean goon=true;
            while(goon && !passed) {

				Event e=null;
				synchronized(el) {
               goon=el.hasMoreElements();
               if(goon) {
               e = el.top();
                    // The test is inclusive, so an event stamped exactly endt is handled in this
                    // window.
                    if (e.getTime().t <= endt.t) {
                        // This event can be handled in this window
                        // so remove it from the list
                        e = el.pop();
                    } else { // Event is in a future window
                        passed = true;
					}
				}
            }
				if (goon && !passed) {
					// advance only logs in this class; the clock itself is changed by
					// setLocalTime.
					advance(e.getTime());				
                if(debug) System.out.println("Entity " + this + " about to deliver " + e);
					// The Input wraps the event's connection, so the handler can tell which route
					// the event arrived on.
					e.deliverToEntity(e.getTime(), this, new Input(e.getConnection()));
				}
            
        }
        // Advance local time to the end of this window.
        advance(endt);
        // Always returns endt, however many events were delivered.
        return endt;
            
	}


	/**
	 * Clears only the clock and the queue; ports and connections are kept.
	 */
	public void reset()
	{
		localTime.set(0.0);
		eventList.clear();            
	}


	public void destroy()
	{}


	// SENDING/RECEIVING EVENTS
        //
	public final void sendEvent(short c, Event e)
	{
		if (debug) System.out.println("Entity::sendEvent to port " + c);
        // Sends through out port c; the kernel gets this entity's handle as the source.
        sk.sendEvent(handle, c, e);
        if (debug) System.out.println("Entity::sent event " + c);
	}

	final public void sendEvent(int deste, short destp, Event e)
	{
		if (debug) System.out.println("Entity::sendEvent to input port " + destp + " deste " + deste);			
		// Addresses one entity and in port directly, so PortID.SYSTEM_PORT is given as the source
		// port instead of an out port.
		sk.sendEvent(handle, PortID.SYSTEM_PORT, deste, destp, e);	
		if (debug) System.out.println("Entity::sentEvent to input port " + destp);			
	}


	public void handle(Time t, Event e, Input i)
	{
		// Events without a specific handler go to the kernel's default handler together with this
		// entity.
		if (debug) System.out.println("Received default event at time " + t + " from input " + i);
      defaultEventHandler(e);
	
 
            
    }


    // CLOCK HANDLING METHODS
    public void advance(Time t) {
        if (debug) System.out.println("Entity " + this + " Advancing time to " + t);
    }



	public final void defaultEventHandler(Event e){
	 sk.defaultEventHandler(this,e);
	}
	
	public final Population getPopulation()
	{
		return p;
	}


	public final EntityClass getEntityClass()
        {return ec;}


	public final int getID()
        {return handle;}


	public final void setID(int h)
        {handle = h;}


	/**
	 * A null population names the system entity; otherwise the name is the population name
	 * followed by the index, e.g. population "cells" with index 4 gives "cells4".
	 */
	public final String getName()
	{
		if (p == null)
        	return "system";
        return p.getName() + index;
	}


	// POPULATION RELATED METHODS
	//
	public final PopulationTree getPopulationTree(Time t)
	{
		// Population and class lookups need no handle; they are answered by the kernel directly.
		return sk.getPopulationTree(t);
	}


	public final GalnonorClasses getGalnonorClasses()
	{
		return sk.getGalnonorClasses();
	}


	public final EntityClass lookupEntityClass(String name)
	{
		return sk.lookupEntityClass(name);
	}


	public final int lookupEntityID(Time t, String name)
	{
		return sk.lookupEntityID(t, name);
	}


	public final Population lookupPopulation(Time t, String name)
	{
		return sk.lookupPopulation(t, name);
	}


    // KERNEL CALLS:
    // construct, destroy, query etc
    //
	public final void construct(Time t, PopulationBuilder p, Callback c)
	{
		// Structural requests carry this entity's handle and a time; results come back through the
		// Callback, not as return values.
		sk.construct(handle, t, p, c);
	}


	public final void destroy(Time t, Population p, Callback c)
	{
		sk.destroy(handle, t, p, c);
	}

	public final void connect(Time t, Projection p, Callback c)
	{
		sk.connect(handle, t, p, c);
	}


	public final void disconnect(Time t, Projection p, Callback c)
	{
		sk.disconnect(handle, t, p, c);
	}


	public final void updateEntity(Time t, int e, EntityUpdate eu, Callback c)
	{
		sk.updateEntity(handle, t, e, eu, c);
	}


	public final void queryEntity(Time t, int e, EntityQuery eq, Callback c)
	{
		sk.queryEntity(handle, t, e, eq, c);
	}


	public final void updatePopulation(Time t, Population p, EntityUpdate eu, Callback c)
	{
		sk.updatePopulation(handle, t, p, eu, c);
	}


	public final void queryPopulation(Time t, Population p, EntityQuery eq, Callback c)
	{
		sk.queryPopulation(handle, t, p, eq, c);
	}


	public final void queryOutputConnections(Time t, short p, ConnectionQuery cq, Callback cb)
	{
		// The handle is passed twice: once as the requester and once as the entity whose out port
		// p is queried.
		sk.queryOutputConnections(handle, t, handle, p, cq, cb);
	}



	// PROCESSING OF CONNECTIONS
	//
	final public short addOutPort(EventClass ec)
	{
		

		// A single class becomes a one-element vector, so both forms share the same port
		// numbering.
		Vector vec = new Vector();
		vec.addElement(ec);
		return addOutPort(vec);	
	}
    /*
     * This method is given a vector containing the classes that a port can contain
     */
	final public short addOutPort(Vector vec)
	{
        // The returned ID is the size after the append, so IDs start at 1: the first port is 1,
        // the second 2. Appending an OutPortTable at the same time keeps outConnections
        // index-aligned with outPortClasses.
        outPortClasses.addElement(vec);
        outConnections.addElement(new OutPortTable());
		return (short)outPortClasses.size();
	}


    // Input ports are non-directional, they are made up of
    // namespaces/classes of supported events.
	final public short addInPort(EventClass ec)
	{
		
		Vector vec = new Vector();
		vec.addElement(ec);
		return addInPort(vec);
	}


	final public short addInPort(Vector vec)
	{
		// In ports get no table here; their connections are stored in LinkedListCon.
		inPortClasses.addElement(vec);
		return (short)inPortClasses.size();
	}


	final public Vector getClassesOfInPort(short pid)
	{
		// Port IDs are 1-based; pid 0 or a pid above the port count makes elementAt throw
		// ArrayIndexOutOfBoundsException.
		return (Vector)inPortClasses.elementAt(pid-1);
	}


	final public Vector getClassesOfOutPort(short pid)
	{
		return (Vector)outPortClasses.elementAt(pid-1);
	}


	final public int getNumInConnections(short inport)
	{
		// Sums the lengths of the non-null rows; a null row counts as zero. Example: rows {a,b},
		// null, {c} give 3.
		int[][] in = LinkedListCon.getInConnection(inport);
		int n = 0;
		for (int i = 0; i < in.length; i++)
			if (in[i] != null)
				n += in[i].length;
		return n;
	}


	final public int getNumOutConnections(short outport)
	{
			OutPortTable op=(OutPortTable)outConnections.elementAt(outport - 1);
			return op.numConnections();
          
	}


	final public OutPortTable getOutConnection(short outport)
	{
    		return (OutPortTable)outConnections.elementAt(outport - 1);
	}




	/**
	 * Counts OutPortTables, which addOutPort keeps equal to the number of out port class vectors.
	 */
	final public int getNumOutPorts()
        {return outConnections.size();}
    
	final public int getNumInPorts()
	{
		return inPortClasses.size();
	}


	final public int [][]getInConnections(short inport)
	{      
		return LinkedListCon.getInConnection(inport);
	}


    
	/**
	 * Add an out connection, given the destination entity, its destionation input port number
         * (short destinport), the source entity's output port number (short outport) and a delay (long delay).
	 */
	final public void addOutConnection(short outport, long delay, int dest, short destinport)
        {
            
            
            // Only the destination's processor is recorded in the out table, not the entity or its
            // in port.
            int proc = sk.getEntityProcessor(dest);
            // minOutputDelay only ever drops here, to the smallest delay added so far, e.g. from
            // the initial 1000.0 down to 5.0 for delay 5.
            if (minOutputDelay.t>delay)
                minOutputDelay.t=delay;
            // Grows missing ports one at a time. When the class has no more than outport ports it
            // first gets a SpikeEvent port, then the class port at index getNumOutPorts() is
            // copied. Example: with 2 ports and outport 4, two passes add ports 3 and 4. With a
            // null class and a port that is too high, elementAt throws.
            if (outport>getNumOutPorts() && ec!=null)
            {
            	while(outport>getNumOutPorts()) {
					if (ec.getOutPorts().size()<=outport) 
						((GalnonorEntityClassImpl)ec).addOutPort(SpikeEvent.inst.getEventClass());
					addOutPort((EventClass) ec.getOutPorts().elementAt(getNumOutPorts()));
			 
            }
         }
            OutPortTable opt = (OutPortTable)outConnections.elementAt(outport - 1);
            opt.add(proc);
        }



	/**
	 * A port that does not exist is only reported on the console; nothing is removed.
	 */
	final public void removeOutConnection(short outport, long delay, int dest, short destinport)
        {
            	int proc = sk.getEntityProcessor(dest);
                if (outport>getNumOutPorts())
                {
                    System.out.println(getName()+" error - removing  out connection from non existent port "+outport);
                }
                else
                {
                    OutPortTable opt = (OutPortTable)outConnections.elementAt(outport - 1);
                    opt.remove(proc);
                   
                }
            
		}




			
        
	/**
	 * Unlike removeOutConnection this does not check the port, so an out-of-range port makes
	 * elementAt throw.
	 */
	final public void deleteOutConnection(short outport, int dest, short destinport)
        {
            
            	int proc = sk.getEntityProcessor(dest);
           
                OutPortTable opt = (OutPortTable)outConnections.elementAt(outport - 1);
                opt.remove(proc);
           
        }
	/*
	* Add an InConnection using a Connection.
	*/

	final public int addInConnection(Connection c)
	{
		int i;
		i=addInConnection(c.getSrcEntityID(), c.getSrcPortID(), c.getDstPortID());
		return i;
		
	}

	/*
	 * Add an InConnection using SrcEntityID, SrcPortID and the destination Port
	 * This method first checks if the InPort number exists, then it checks if the Source Port Exist
	 * If it is not, it creates them before assiging the Src port to the destination port
	 * the source Port stores a Pointer to the Destination Port.
	 */
	public synchronized int addInConnection(int srcID, final short srcPort, final short destPort)
	{
        // Synchronized so that the count and notify run under this entity's monitor; notify wakes
        // one thread waiting on it, if any. The result is the count after the increment, e.g. 3
        // for the third connection.
        LinkedListCon.addOutConnection(srcPort,destPort,srcID);
        NumberConnection++;
		notify();
		return NumberConnection;
	}

	/*
	 * delete an InConnection from Src Port ID(srcPortID), destinationPortID(destPortID) and source EntityID (srcID)
	 */
	final public void deleteInConnection(short SrcPortID,short destPortID, int srcID)
	{
		
			// The count is decremented on every call, whatever the table removed.
			LinkedListCon.deleteInConnection(SrcPortID, destPortID, srcID);
            NumberConnection--;
		
	}

	/*
	 * delete an InConnection from Connection
	 */
	final public void deleteInConnection(Connection c)
	{
		deleteInConnection(c.getSrcPortID(),c.getDstPortID(), c.getSrcEntityID());
	}


	/**
	 * Both connection-parameter hooks are empty here, so parameters are ignored.
	 */
	public void setSrcConnectionParams(Connection c, short srcpid, Hashtable params)
        {
		}

	public void setDstConnectionParams(Connection c, int destcid, Hashtable params)
        {
		}


	final public void deleteInPort(short inport)
        {
		//FIXME - no deleting ports yet!
		}

	
	
    final public void deleteOutPort(short outport)
	{
		//FIXME - no deleting ports yet
	}
	
	
    
    // ----------------------------------------------
	// Time Related Implementation
	//
	//
	private transient Time minOutputDelay = new Time(1000.0);
	/**
	 * Single Time objects overwritten in place; getRightWindowTime rewrites rightWindowTime on
	 * each call.
	 */
	private transient Time rightWindowTime = new Time(0.0);
	private transient Time provLocalTime = new Time(0.0);

	/**
	 * Nesting counter: each zeroOutputDelay needs a matching resetOutputDelay before the real
	 * delay is used again.
	 */
	private transient int zeroed = 0;


	final public void zeroOutputDelay()
	{
		zeroed++;
	}


	final public void resetOutputDelay()
	{
		zeroed--;
	}


	final public Time getMinOutputDelay()
	{
		// While any zeroing is active the delay is zero, e.g. after two zero calls and one reset
		// it is still zero.
		if (zeroed > 0)
        	return Time.ZERO;	// Allow iterative time steps at a single value
        return minOutputDelay;
	}


	final public void setMinOutputDelay(Time t)
	{
		// Copies the value into the existing object, so earlier references from getMinOutputDelay
		// see the change.
		minOutputDelay.t=t.t;
	}


	/**
	 * Kept sorted by time by EventListImpl.add; handleEvents relies on the head being the earliest
	 * event.
	 */
	transient EventList eventList;

	final public Time getLocalTime()
        {return localTime;}
    
	final public void setLocalTime(Time t) {
        localTime.t=t.t;
	}
    
	public void setProvLocalTime(Time t) {
		provLocalTime.t=t.t;
	}

	// Return the time window boundary used by the head scheduling.
	// Alternatively, this could just be set by the interval boundary plus minoutputdelay at the end of the
	// interval completion.
	final public Time getRightWindowTime() {
		// Uses minOutputDelay directly, ignoring the zeroed counter; e.g. a clock at 10 and a
		// delay of 5 give 15. The same object is returned each time.
		rightWindowTime.t = localTime.t + minOutputDelay.t;
		return rightWindowTime;
	}

	final public EventList getEventList()
        {return eventList;}


	final public void postEvent(Event e)
	{
		// An event earlier than the clock is traced but still queued and delivered.
		if (e.getTime().t < localTime.t) {
			trace("C Causality violation: ET:" + e.getTime().s() +
				" CLOCK:" + localTime.s());
        }
        eventList.add(e);
	}

	//---------------------- QUEUE Mgmt
	final public void trace(String msg)
	{
		// Every trace line is prefixed with the entity name and its local time.
		sk.trace(getName() + " at " + getLocalTime().s() + ":" +  msg);
	}

	/**
	 * Reversed order: a later right window comes first (-1), e.g. 15 before 12; equal windows put
	 * the higher ID first, and only equal IDs give 0.
	 */
	final public int compareTo(Object o) throws ClassCastException
	{
		Entity m = (Entity)o;
		Time t1 = getRightWindowTime();
		Time t2 = m.getRightWindowTime();
		if (t1.t > t2.t)
            return -1;
        else if (t1.t < t2.t)
            return 1;
		else {
			if (getID() > m.getID())
            	return -1;
            else if (getID() < m.getID())
            	return 1;
			else
            	return 0;
		}
	}
	public void addSpike(int index, long time)
	{
		// Here it only prints a message; the spike is not stored.
		System.out.println("EntityImpl.addSpike should NOT be called");
		
	}
	
	public InportsTableOut getList()
	{
		// Returns the table itself, so changes through it affect this entity.
		return LinkedListCon;
	}
	
}
