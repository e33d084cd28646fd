/*
 * Thread-safe ordered queue of entities backed by a TreeSet, so the entities must be mutually
 * comparable and the first in their ordering is served first. getMinrw reports the right-window
 * time of that first entity.
 */
package galnonor.kernel;

import java.util.TreeSet;

import galnonor.iface.Entity;
import galnonor.iface.Time;

public class Entqueue {
  TreeSet ts;
  boolean debug = false;

  public Entqueue() {
    ts = new TreeSet();
  }

  /**
   * Returns null when the queue is empty instead of throwing.
   */
  public final synchronized Entity pop() {
    if (ts.isEmpty()) {
      return null;
    }

    Entity ent = (Entity) ts.first();
    ts.remove(ent);

    if (debug) {
      System.out.println("Entqueue Popping an entity " + ent.getName());
    }
    return ent;
  }

  public final synchronized Entity top() {
    // Unlike pop, this throws NoSuchElementException when the set is empty.
    return (Entity) (ts.first());
  }

  public final synchronized int size() {
    return ts.size();
  }

  public final synchronized Time getMinrw() {
    // An empty queue yields a Time whose t is -1.
    if (ts.isEmpty()) {
      Time minrw = new Time();
      minrw.t = -1;
      return minrw;
    }
    Entity e = (Entity) (ts.first());

    if (e.getID() == 0) {
    }
    return e.getRightWindowTime();

  }

  public final synchronized void add(Entity new_ent) {
    if (debug) {
      System.out.println("Adding an entity to Entqueue " + new_ent.getName());
    }
    // An entity that compares equal to one already held is not added again.
    ts.add(new_ent);

  }
}
