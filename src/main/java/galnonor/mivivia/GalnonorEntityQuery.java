package galnonor.mivivia;

import galnonor.iface.Entity;
import galnonor.iface.EntityQuery;

import mivivia.sim.run.Query;
import mivivia.sim.run.Queryable;
import mivivia.sim.run.RunnableCell;

public final class GalnonorEntityQuery extends EntityQuery {
    Query q;
    public GalnonorEntityQuery(Query q){
        this.q=q;
    }
    
    public Object query(Entity e) {
       // Throws ClassCastException for entities that are not GalnonorEntityImpl.
       RunnableCell rc=((GalnonorEntityImpl)e).getRunnableCell();
       // A cell that answers queries itself (e.g. a DrawQuery with its own panel) is asked first.
       if (rc instanceof Queryable)
          return ((Queryable)rc).query(q);
       return q.query(rc.getState());
   }
}
