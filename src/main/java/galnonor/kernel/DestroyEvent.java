package galnonor.kernel;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Callback;
import galnonor.iface.ClassID;
import galnonor.iface.Entity;
import galnonor.iface.EntityID;
import galnonor.iface.GalnonorClasses;
import galnonor.iface.Population;
import galnonor.iface.PortID;
import galnonor.iface.Time;

/**
 * Entity event that answers a destroy request by sending callback c to the system entity with a
 * null payload.
 */
public class DestroyEvent extends EntityEvent
{
    /**
     * p is stored and serialized but not used in doOnEntity.
     */
    Population p;
    Callback c;

    public DestroyEvent(Time t, int srce, Population p, Callback c)
    {
        super(t, srce, PortID.SYSTEM_PORT);
        this.p = p;
        this.c = c;
    }

    public final void doOnEntity(Entity e)
    {
        e.sendEvent(PortID.SYSTEM_PORT, new EntityCallbackEvent(getTime(), EntityID.SYSTEM_ENTITY,
                PortID.SYSTEM_PORT, c, null));
    }

    public final ClassID registerClass(GalnonorClasses nc)
    {
        cid = nc.registerClass("DestroyEvent", "EntityEvent", "galnonor.kernel");
        return cid;
    }


    /**
     * Read order must match writeExternal: population first, then callback.
     */
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException
    {
        super.readExternal(objectInput);
        p = (Population) objectInput.readObject();
        c = (Callback) objectInput.readObject();
    }


    public void writeExternal(ObjectOutput objectOutput) throws IOException
    {
        super.writeExternal(objectOutput);
        objectOutput.writeObject(p);
        objectOutput.writeObject(c);
    }

    public int getSize()
    {
        return 120;
    }

}
