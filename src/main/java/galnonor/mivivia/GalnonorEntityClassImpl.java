/*
 * Defines an entity class whose entities are GalnonorEntityImpl objects, each paired with a
 * RunnableCell built by the wrapped factory. The constructor declares two spike in-ports and two
 * spike out-ports. The init overloads pass a model object to the factory.
 */
package galnonor.mivivia;

import java.util.Hashtable;

import galnonor.iface.Entity;
import galnonor.iface.Population;
import galnonor.iface.SpikeEvent;
import galnonor.implementation.EntityClassImpl;

import mivivia.sim.run.RunnableCell;
import mivivia.sim.run.RunnableCellFactory;
import mivivia.sim.run.SpikeSender;

public final class GalnonorEntityClassImpl extends EntityClassImpl {
    RunnableCellFactory rFactory;
    
    public GalnonorEntityClassImpl(RunnableCellFactory rFactory){
        this.rFactory=rFactory;
        // The ports are registered in the constructor, so every instance exposes "in", "Curve_in",
        // "out" and "Curve_out", all carrying spike events.
        addInPort(SpikeEvent.inst.getEventClass(), "in");
        addInPort(SpikeEvent.inst.getEventClass(), "Curve_in");
        addOutPort(SpikeEvent.inst.getEventClass(), "out");
        addOutPort(SpikeEvent.inst.getEventClass(), "Curve_out");
    }
    
    public Entity makeEntity(Population p, int i) {
        GalnonorEntityImpl rce=new GalnonorEntityImpl(this, p, i);
        // The entity is passed to the factory as the cell's SpikeSender, so spikes the cell emits
        // come back through the entity's sendSpike.
        SpikeSender ss=rce;  
        MiviviaPopulationState pstate=new MiviviaPopulationState(p);
	RunnableCell rc=rFactory.makeRunnableCell(pstate, rce.getID(),i,ss);
        // The cell is attached after the entity exists because the factory needs the entity's ID.
        rce.setRunnableCell(rc);
        return rce;
    }
    
    public void init(String name, Hashtable args) {
       System.out.println("GalnonorEntityClassImpl init *** Called in error ***");
       // The model is taken from the "_Model" key. If that key is absent, null is passed to the
       // factory.
       rFactory.setModel(args.get("_Model"));
    }
    public void init(Object model) {
       System.out.println("GalnonorEntityClassImpl call init");
       rFactory.setModel(model);
    }
    
    public String toString() {
       // Prints the factory's description to standard output as a side effect, then returns the
       // inherited string.
       System.out.println(rFactory.toString());
       return super.toString();
    }
    
    public boolean IsInParent() {
        // Reports whether the factory makes probes.
        return rFactory.IsProbe();
    }
}
