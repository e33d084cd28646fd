package galnonor.kernel;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Callback;
import galnonor.iface.ClassID;
import galnonor.iface.Entity;
import galnonor.iface.EntityUpdate;
import galnonor.iface.GalnonorClasses;
import galnonor.iface.Population;
import galnonor.iface.Time;

/** Updates an entire population. The client provides the update to be
    performed on each entity when it receives the event, and the callback
    is used to signal update completion. */

public class PopulationUpdateEvent extends PopulationQueryEvent
{
    EntityUpdate eu;

    public PopulationUpdateEvent()
    {
    }

    public PopulationUpdateEvent (Time t, int srce, short srcport, 
				  Population p, EntityUpdate eu, 
				  Callback cb)
    {
	// The query is null because doOnEntity is overridden and never uses it.
	super (t, srce, srcport,p,null,cb);
	this.eu = eu;
    }

    
    /**
     * Sends an Integer 0 as each entity's answer, so the handler still receives one answer per
     * member and its wait for popsz answers finishes.
     */
    public final void doOnEntity(Entity e)
    {
	eu.update(e);
	int idx = e.getPopulation().getIndex(e.getID());
	PopCBObject pco = new PopCBObject(new Integer(0),idx);
	sendCallback(pco);
    }

    public final ClassID registerClass(GalnonorClasses nc)
    {
	cid = nc.registerClass("PopulationUpdateEvent","EntityEvent",
	"galnonor.kernel");
	return cid;
    }

    /**
     * Parent fields come first, then eu, matching writeExternal.
     */
    public void readExternal(ObjectInput in) throws IOException,
    ClassNotFoundException 
    {
	super.readExternal(in);
	eu = (EntityUpdate)in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
	super.writeExternal(out);
	out.writeObject(eu);
    }

    public int getSize() {
	return 80;
    }

}
