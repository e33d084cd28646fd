/*
 * Applies a projection as a system event on the processor that runs it, then reports back through
 * the callback. An explicit projection is a list of connection specs, and each processor wires
 * only the ends it owns: the source end as an outgoing connection, and the destination end as an
 * incoming connection registered with the kernel. A spec with both ends here gets both. A general
 * projection instead finds the source and destination populations by name in the population tree
 * for the event's time. The source method then sends requests from each local source member.
 */
package galnonor.kernel;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

import galnonor.iface.Callback;
import galnonor.iface.ClassID;
import galnonor.iface.DestMethod;
import galnonor.iface.Entity;
import galnonor.iface.GeneralProjection;
import galnonor.iface.GalnonorClasses;
import galnonor.iface.PopulationTree;
import galnonor.iface.PortID;
import galnonor.iface.Projection;
import galnonor.iface.SourceMethod;
import galnonor.iface.Time;
import galnonor.implementation.ConnectionImpl;
import galnonor.implementation.ConnectionSpec;
import galnonor.implementation.EntityImpl;
import galnonor.implementation.PopulationImpl;

public class ConnectEvent extends SysEntEvent
{
    /**
     * Projection to apply; it is written and read with the event, so it travels with it.
     */
    Projection p;
    static boolean debug = false;

    public ConnectEvent(Time t, int srce, Projection p, Callback c)
    {
        super(t, srce, PortID.SYSTEM_PORT, c);
        this.p = p;
    }

    /**
     * The default entry point passes true.
     */
    public void doOnSysEntity(SystemEntity se)
    {
        doOnSysEntity(se, true);
    }

    /**
     * The flag goes to the kernel's addInConnection, decides whether destination parameters are
     * recorded, and is handed to the source method for general projections.
     */
    public final void doOnSysEntity(SystemEntity se, boolean BuildConnection)
    {
        BasicKernel bk = (BasicKernel) se.getSimKernel();
        int rank = bk.getRank();
        int groupsize = bk.getGroupsize();

        if (debug)
            System.out.println("[" + rank + "] of " + groupsize +
                               "Connect event, making projection - general?" +
                               p.isGeneralProjection());

        if (p.isGeneralProjection() == false)
        {
            // connections map

            Vector conns = p.getConnections();

            for (int i = 0; i < conns.size(); i++)
            {

                ConnectionSpec con
                    = (ConnectionSpec) conns.elementAt(i);

                int srceid = con.getSrcEntityID();
                int desteid = con.getDstEntityID();

                //see if both entities are here

                int srcproc = bk.getEntityProcessor(srceid);
                // Ownership is looked up per entity, so the two ends of one spec may be handled on
                // different processors.
                int destproc = bk.getEntityProcessor(desteid);

                if (debug) System.out.println("Trying to connect from " + srceid + " to " + desteid + " con " + con);

                //if local, then connect src

                if (srcproc == rank)
                {
                    // Source end: add the outgoing link on the local source entity and record it
                    // on the spec.
                    EntityImpl srce = bk.getLocalEntity(srceid);

                    if (debug) System.out.println("Got source entity " + srce);

                    srce.addOutConnection(con.getSrcPortID(), con.getDelay(), desteid, con.getDstPortID());

                    con.setSrcParams(srce, con.getSrcPortID());
                }

                if (destproc == rank)
                { //connect dst
                    EntityImpl deste = bk.getLocalEntity(desteid);
                    if (debug) System.out.println("Got dest entity " + deste);
                    // Destination end: wrap the connection around the local destination entity.
                    // addInConnection is told the source processor and returns the ID later used
                    // as the spec's destination parameter.
                    ConnectionImpl ci = new ConnectionImpl(srceid,
                        con.getSrcPortID(), deste, con.getDstPortID(),
                        con.getDelay());
                    //register it with me so that it is stored
                    int cid = bk.addInConnection(srcproc, ci, BuildConnection);

                    // Destination parameters are set only when building, using the ID returned
                    // above.
                    if (BuildConnection)
                        con.setDstParams(deste, cid);
                }
            }

            if (debug) System.out.println("Connect event, sending callback");
            // Sent once after all specs are handled, with a fixed Integer payload.
            sendCallback(se, new Integer(42));
        }
        else
        //need to do the general projection
        {
            GeneralProjection gp = (GeneralProjection) p;
            String srcPopName = gp.getSrcPopName();
            String destPopName = gp.getDestPopName();
            // Both populations are looked up as direct children of the tree root for the event's
            // time.
            PopulationTree root = bk.getPopulationTree(getTime());
            PopulationImpl sp = (PopulationImpl) root.getChild(srcPopName);
            PopulationImpl dp = (PopulationImpl) root.getChild(destPopName);

            if (debug) System.out.println(rank + " General Projection from " + srcPopName + " to " + destPopName);

            //get at dynamic bit:
            SourceMethod sm = gp.getSrcMethod();
            DestMethod dm = gp.getDestMethod();
            //iterate over local source members, invoke method

            Vector srcs = sp.getLocalMembers();
            int size = 0;
            // A null member list counts as no local members: no requests are sent, but the
            // callback still goes out.
            if (srcs != null) size = srcs.size();

            for (int i = 0; i < size; i++)
            {
                Entity srce = (Entity) srcs.elementAt(i);
                sm.sendRequests(srce, dp, dm, BuildConnection);
            }

            if (debug) System.out.println(rank + " General Projection from " + srcPopName + " to " + destPopName +
                                          " done");
            sendCallback(se, new Integer(42));
        }
    }

    /**
     * Registers the class under its name, parent and package, and keeps the returned ID in cid.
     */
    public ClassID registerClass(GalnonorClasses nc)
    {
        cid = nc.registerClass("ConnectEvent", "SysEntEvent", "galnonor.kernel");
        return cid;
    }


    public void readExternal(ObjectInput objectInput) throws IOException,
        ClassNotFoundException
    {
        // Reads superclass state first, then p, in the same order that writeExternal writes them.
        super.readExternal(objectInput);
        p = (Projection) objectInput.readObject();
    }

    public ConnectEvent()
    {
    }

    public void writeExternal(ObjectOutput objectOutput) throws IOException
    {
        super.writeExternal(objectOutput);
        objectOutput.writeObject(p);
    }


    /**
     * Fixed estimate, not derived from the projection's contents.
     */
    public int getSize()
    {
        return 100; //approx
    }

}
