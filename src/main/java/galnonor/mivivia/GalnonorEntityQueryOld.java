/*
 * Answers a query by name. It takes the entity's cell state, casts it to RequestableState and
 * returns that state's answer for queryName. Either cast throws ClassCastException when the entity
 * or its state is of another type.
 */
package galnonor.mivivia;

import galnonor.iface.Entity;
import galnonor.iface.EntityQuery;

import mivivia.sim.run.RunnableCell;
import mivivia.sim.state.RequestableState;

public class GalnonorEntityQueryOld extends EntityQuery {
    String queryName;
    public GalnonorEntityQueryOld(String queryName){
        this.queryName = queryName;
    }
    
    public Object query(Entity e) {
        RunnableCell rc = ((GalnonorEntityImpl)e).getRunnableCell();
        RequestableState st = (RequestableState)rc.getState();
        return st.request(queryName);
    }
}
