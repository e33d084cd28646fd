/*
 * Declares the operations a simulation kernel exposes. These cover lifecycle control, event
 * delivery between entities addressed by an int entity ID and a short event ID, and time-qualified
 * lookups by path name. They also cover request-style operations on populations, projections and
 * entities, inbound connection queries, and spike recording and exchange.
 */
package galnonor.kernel;

import galnonor.iface.ConnectionQuery;
import galnonor.iface.Entity;
import galnonor.iface.EntityQuery;
import galnonor.iface.EntityUpdate;
import galnonor.iface.Event;
import galnonor.iface.GalnonorClasses;
import galnonor.iface.Population;
import galnonor.iface.PopulationBuilder;
import galnonor.iface.PopulationTree;
import galnonor.iface.Projection;
import galnonor.iface.Time;
import galnonor.implementation.EntityImpl;

public interface Kernel {

  public void runSim(Time stopTime);
  public void initSim();
  public void init();
  public void destroy();
  public void terminate();
  public void reset();

  /**
   * Addresses one entity event only, while the overload below names both a source and a
   * destination entity/event pair.
   */
  public void sendEvent(int entityID, short eventID, Event event);
  public void sendEvent(int srcEntityID, short srcEventID, int dstEntityID, short dstEventID, Event event);
  public void defaultEventHandler(Entity entity, Event event);

  public PopulationTree getPopulationTree(Time curTime);
  public GalnonorClasses getGalnonorClasses();
  public galnonor.iface.EntityClass lookupEntityClass(String className);
  public int lookupEntityID(Time curTime, String pathName);
  public Population lookupPopulation(Time curTime, String pathName);

  /**
   * Every request method is void and carries a caller-chosen request ID plus a Callback, so the
   * only way it can report an outcome is through the callback or side effects.
   */
  public void construct(int requestID, Time curTime, PopulationBuilder pb, galnonor.iface.Callback cb);
  public void destroy(int requestID, Time curTime, Population population, galnonor.iface.Callback cb);
  public void connect(int requestID, Time curTime, Projection projection, galnonor.iface.Callback cb);
  public void disconnect(int requestID, Time curTime, Projection projection, galnonor.iface.Callback cb);
  public void updateEntity(int requestID, Time curTime, int entityID, EntityUpdate update, galnonor.iface.Callback cb);
  public void queryEntity(int requestID, Time curTime, int entityID, EntityQuery query, galnonor.iface.Callback cb);
  public void updatePopulation(int requestID, Time curTime, Population population, EntityUpdate update, galnonor.iface.Callback cb);
  public void queryPopulation(int requestID, Time curTime, Population population, EntityQuery query, galnonor.iface.Callback cb);
  public void queryOutputConnections(int requestID, Time curTime, int entityID, short eventID, ConnectionQuery query, galnonor.iface.Callback cb);

  public int getNumInConnections(int entityID, short eventID);
  /**
   * Raw Vector, so callers must cast elements themselves; the interface does not declare the
   * element type.
   */
  public java.util.Vector getInConnections(int entityID, short eventID);

  public int getEntityProcessor(int entityID);
  public void addEntity(EntityImpl entity);

  public void trace(String str);
  /**
   * A spike is keyed by the source entity and event, with its time as a long.
   */
  public void addSpike(int srcEntityID, short srcEventID, long spikeTime);
  public void exchangeSpikes();
}
