/*
 * The population is torn down by name and by ID. Its node is deleted from the tree for the event's
 * time before its members are handled. Each member ID is then resolved through SimSystem, so only
 * IDs that resolve to an entity here are destroyed.
 */
package galnonor.kernel;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Callback;
import galnonor.iface.ClassID;
import galnonor.iface.Entity;
import galnonor.iface.GalnonorClasses;
import galnonor.iface.Population;
import galnonor.iface.PortID;
import galnonor.iface.Time;

/**
 * System event that destroys a population on every processor: the node leaves the population
 * tree and the local members are destroyed and unregistered. Each processor then answers with a
 * null payload.
 */
public class DestroyEvent extends SysEntEvent
{
    Population p;
    /**
     * The same callback passed to the superclass, also kept and serialized here.
     */
    Callback c;

    public DestroyEvent()
    {
    }

    public DestroyEvent(Time t, int srce, Population p, Callback c)
    {
        super(t, srce, PortID.SYSTEM_PORT, c);
        this.p = p;
        this.c = c;
    }

    public final void doOnSysEntity(SystemEntity se)
    {
        se.getSimKernel().getPopulationTree(getTime()).deleteNode(p.getName());
        // Member IDs come from the population in index order, and getNumEnts is read on every
        // pass.
        for (int i = 0; i < p.getNumEnts(); i++)
        {
            int eid = p.getEntityID(i);
            Entity e = SimSystem.getEntity(eid);
            // A null lookup means there is no entity for this ID here, so it is skipped.
            if (e != null)
            {
                e.destroy();
                SimSystem.remove(eid);
            }
        }
        sendCallback(se, null);
    }

    public final ClassID registerClass(GalnonorClasses nc)
    {
        cid = nc.registerClass("DestroyEvent", "SysEntEvent", "galnonor.kernel");
        return cid;
    }


    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException
    {
        // Reads in the order that writeExternal writes: superclass state, population, callback.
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
