/*
 * Hands its measurement collection to the target entity's cell and returns that same collection.
 * Entities that are not GalnonorEntityImpl get a printed message and a null result instead.
 */
package galnonor.mivivia;

import galnonor.iface.Entity;
import galnonor.iface.EntityQuery;

import mivivia.model.MeasurementTool.MeasurementCollection;

public class MeasurementQuery extends EntityQuery {
    MeasurementCollection MeasurementList;
    public MeasurementQuery(MeasurementCollection MeasurementList) {
        this.MeasurementList = MeasurementList;
    }
    
    public final Object query(Entity e) {
            try {
                // The cast is inside the try block so that a wrong entity type is caught and
                // turned into null.
                GalnonorEntityImpl e2 = (GalnonorEntityImpl)e;
                e2.setMeasured(MeasurementList);
                return MeasurementList;
            } catch(ClassCastException ex) {
                System.out.println("GetPos: Not an entity3D but a "+e.getClass().getName()+" name: "+e.getName()+" id: "+e.getID());
                return null;
            }	  
    }
}
