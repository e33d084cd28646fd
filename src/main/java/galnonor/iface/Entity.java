/*
 * Sets the contract the kernel drives each window: SimSystem sizes windows from the smallest
 * getMinOutputDelay over all entities, calls handleEvents with the window end, then setLocalTime
 * to that end. The remaining methods let an entity wire ports and connections and send
 * asynchronous requests whose answers come back through a Callback.
 */
package galnonor.iface;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The model writer's view of a simulated entity: identity, clock, event queue, ports and
 * connections, and the kernel requests it can make. Entities are ordered by right window time.
 */
public interface Entity extends Comparable {
	/**
	 * SimSystem.add uses this id as the index of its local entity table.
	 */
	int getID();

	void setID(int h);

	String getName();

	int getIndex();

	Population getPopulation();

	EntityClass getEntityClass();

	Time getLocalTime();

	void setLocalTime(Time t);

	Time getRightWindowTime();

	/**
	 * A window lasts this minimum less 1 ns, at least 1 ns: a smallest delay of 2000000 ns gives
	 * windows of 1999999 ns.
	 */
	Time getMinOutputDelay();

	EventList getEventList();

	void postEvent(Event e);

	/**
	 * A RuntimeException thrown here is logged by runTickPar, and the window goes on for the other
	 * entities.
	 */
	Time handleEvents(EventList el, Time endt);

	void advance(Time t);

	void reset();

	void destroy();

	void init(Population p, int index);

	void sendEvent(short outport, Event e);

	void sendEvent(int deste, short destp, Event e);

	void defaultEventHandler(Event e);

	short addOutPort(EventClass ec);

	short addOutPort(Vector classes);

	int getNumOutPorts();

	int getNumInConnections(short inport);

	int[][] getInConnections(short inport);

	void addOutConnection(short outport, long delay, int dest, short destinport);

	void removeOutConnection(short outport, long delay, int dest, short destinport);

	int addInConnection(Connection c);

	void deleteInConnection(Connection c);

	void setSrcConnectionParams(Connection c, short srcpid, Hashtable params);

	void setDstConnectionParams(Connection c, int destcid, Hashtable params);

	void addSpike(int index, long time);

	PopulationTree getPopulationTree(Time t);

	GalnonorClasses getGalnonorClasses();

	EntityClass lookupEntityClass(String name);

	int lookupEntityID(Time t, String name);

	Population lookupPopulation(Time t, String name);

	void construct(Time t, PopulationBuilder p, Callback c);

	void destroy(Time t, Population p, Callback c);

	void connect(Time t, Projection p, Callback c);

	void disconnect(Time t, Projection p, Callback c);

	void updateEntity(Time t, int e, EntityUpdate eu, Callback c);

	void queryEntity(Time t, int e, EntityQuery eq, Callback c);

	void updatePopulation(Time t, Population p, EntityUpdate eu, Callback c);

	void queryPopulation(Time t, Population p, EntityQuery eq, Callback c);

	void queryOutputConnections(Time t, short p, ConnectionQuery cq, Callback cb);

	void trace(String msg);
}
