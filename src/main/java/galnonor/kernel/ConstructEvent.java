/*
 * Builds a population as a system event and reports back through the callback. Each processor that
 * runs it allocates the block of entity IDs, adds the population node to its tree for the event's
 * time, and records which processor owns each ID, so it holds the full ownership map. Entities are
 * made only where they are owned. If the entity class is in the parent, processor proc owns and
 * makes all of them. Otherwise they are split into contiguous slices by getSliceLength and
 * getStartOfSlice, and the last processor gets none when there is more than one.
 */
package galnonor.kernel;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Callback;
import galnonor.iface.ClassID;
import galnonor.iface.Entity;
import galnonor.iface.EntityClass;
import galnonor.iface.EntityInit;
import galnonor.iface.GalnonorClasses;
import galnonor.iface.PopulationBuilder;
import galnonor.iface.PopulationTree;
import galnonor.iface.PortID;
import galnonor.iface.Time;
import galnonor.implementation.PopulationBuilderImpl;

public class ConstructEvent extends SysEntEvent
{
    /**
     * Supplies the population's size, entity class and optional initialiser, and collects member
     * IDs and local entities as they are made.
     */
    PopulationBuilder pb;
    private static boolean debug = false;

    public ConstructEvent(Time t, int srce, PopulationBuilder pb, Callback cb)
    {
        super(t, srce, PortID.SYSTEM_PORT, cb);
        this.pb = pb;
    }

    public final void doOnSysEntity(SystemEntity e)
    {
        if (pb.getEntityClass().IsInParent())
        {
            // Both branches follow the same order: allocate IDs, add the tree node, register
            // owners, build local entities, send the callback.
            int totalcells = pb.getNumEnts();
            BasicKernel sk = (BasicKernel) e.getSimKernel();
            int rank = sk.getRank();
            int groupsize = sk.getGroupsize();

            //all procs MUST create entities

            //allocate the entity numbers

            int first = sk.allocateIDs(totalcells);
            PopulationTree pt = sk.getPopulationTree(getTime());

            //add nodes to tree

            pt.addNode(pb);

            //say who owns them

            for(int j = 0; j < totalcells; j++)
            {
                int newe = first + j;
                // Each ID in the block is registered to processor proc.
                sk.addRemoteEntity(newe, proc);
                pb.addMember(newe);
            }

            System.out.println("Proc " + rank + " Building proc " + proc);
            if(proc == rank)
            {
                for(int i = 0; i < totalcells; i++)
                {
                    EntityClass ec = pb.getEntityClass();

                    // The index runs over the whole population, because this one processor makes
                    // all of the entities.
                    Entity newe = ec.makeEntity(pb, i);

                    EntityInit ei = pb.getEntityInit();
                    // The initialiser is optional; without it, entities stay as makeEntity
                    // returned them.
                    if(ei != null)
                    {
                        ei.init(newe, pb, i);
                    }
                    //is it local, add to local list anyway

                    ( (PopulationBuilderImpl) pb).addLocalMember(newe);
                }
            }

            //send callback

            sendCallback(e, new Integer(42));
        }
        else
        {
            int totalcells = pb.getNumEnts();
            BasicKernel sk = (BasicKernel) e.getSimKernel();
            int rank = sk.getRank();
            int groupsize = sk.getGroupsize();

            //all procs MUST create entities

            //allocate the entity numbers

            int first = sk.allocateIDs(totalcells);
            int last = first + totalcells - 1;
            if (debug)
                System.out.println("[" + rank + "] Creating entities from " +
                                   first + " to " + last);
            PopulationTree pt = sk.getPopulationTree(getTime());

            pt.addNode(pb); //top level pop

            //calculate size of each block and starting cell

            if (debug)
                System.out.println("[" + rank + "] Calculating local slice length " + totalcells + " " + rank + " " +
                                   groupsize);

            // Example with 10 entities on 4 processors: ranks 0 to 2 get 4, 3 and 3 entities
            // starting at 0, 4 and 7, and rank 3 gets none.
            int localncells = getSliceLength(totalcells, rank,
                                             groupsize);

            int numents = totalcells;

            int starti = getStartOfSlice(numents, rank,
                                         groupsize);

            //register all nodes

            int j = 0;
            // Registration walks processors in rank order, so processor p owns IDs first+start
            // through first+start+length-1 of its slice. These match the global indices made
            // locally below.
            for(int p = 0; p < groupsize; p++) //FOR ALL NODES
            {
                //for each unit in this node
                for(int sli = 0; sli < getSliceLength(totalcells, p, groupsize);
                    sli++)
                {
                    //say who owns them

                    int newe = first + j;
                    sk.addRemoteEntity(newe, p);
                    pb.addMember(newe);
                    j++;
                }
            }

            if (debug)
                System.out.println("[" + rank + "] Creating local map : " + localncells + " starting at " + starti +
                                   " out of " + totalcells);

            for(int i = 0; i < localncells; i++)
            {
                //get index in global order

                int globi = i + starti;

                if (debug)
                    System.out.println("[" + rank + "] About to make entity " + i);
                EntityClass ec = pb.getEntityClass();

                // makeEntity and the initialiser receive the global index, which is the same
                // position the ownership loop used for this entity's ID.
                Entity newe = ec.makeEntity(pb, globi);
                if (debug)
                    System.out.println("[" + rank + "] About to perform entity init ");
                EntityInit ei = pb.getEntityInit();
                if(ei != null)
                {
                    ei.init(newe, pb, globi);
                }
                //is it local, add to local list anyway

                ( (PopulationBuilderImpl) pb).addLocalMember(newe);
            }
            if (debug) System.out.println("ConstructEvent Sending Callback");

            // Sent once after the local entities are built, with a fixed Integer payload.
            sendCallback(e, new Integer(42));

            if (debug) System.out.println("ConstructEvent Done Its Stuff");

        }
    }

    /**
     * Even split over all nslices, where the first length mod nslices slices get one extra; for
     * example, 10 over 4 gives 3, 3, 2, 2.
     */
    public final int _getSliceLength(int length, int slice, int nslices)
    {
        int ldiv = length / nslices;
        int lmod = length - ldiv * nslices;

        //the first lmod slices get one extra
        int ret = ldiv;
        if(slice < lmod)
            ret++;
        return ret;
    }

    /**
     * Start of a slice in the even split, slice*ldiv+min(slice,lmod); for example, 10 over 4 gives
     * starts 0, 3, 6, 8.
     */
    public final int _getStartOfSlice(int length, int slice, int nslices)
    {
        int ldiv = length / nslices;
        int lmod = length - ldiv * nslices;

        //s*ldiv+min(s,lmod);

        int extra = slice;
        if(lmod < slice)
            extra = lmod;

        return slice * ldiv + extra;
    }

    /**
     * With more than one slice, the length is split over the first nslices-1 slices and the last
     * gets zero. nslices must be at least 1, or the division throws.
     */
    public final int getSliceLength(int length, int slice, int nslices)
    {
        if(nslices != 1)
        {
            //the last slice gets nothing, the rest are shared over nslices-1
            if(nslices == (slice + 1))
            {
                return 0;
            }
            // For 10 shared over 3 slices, ldiv is 3 and lmod is 1, so slice 0 gets 4 and slices 1
            // and 2 get 3.
            int ldiv = length / ( (nslices - 1));
            int lmod = length - ldiv *  (nslices - 1);

            int ret = ldiv;
            if(slice < lmod)
                ret++;
            return ret;
        }
        // A single slice takes the whole length.
        int ldiv = length / nslices;
        int lmod = length - ldiv * nslices;

        int ret = ldiv;
        if(slice < lmod)
            ret++;
        return ret;
    }

    /**
     * Mirrors getSliceLength, so each start equals the previous start plus the previous length.
     */
    public final int getStartOfSlice(int length, int slice, int nslices)
    {
        if(nslices != 1)
        {
            if(nslices == (slice + 1))
            {
                // The empty last slice starts at length, just past every entity.
                return length;
            }

            int ldiv = length / ( (nslices - 1));
            int lmod = length - ldiv *  (nslices - 1);

            //s*ldiv+min(s,lmod);

            int extra = slice;
            if(lmod < slice)
                extra = lmod;

            return slice * ldiv + extra;
        }
        int ldiv = length / nslices;
        int lmod = length - ldiv * nslices;

        //s*ldiv+min(s,lmod);

        int extra = slice;
        if(lmod < slice)
            extra = lmod;

        return slice * ldiv + extra;
    }


    /**
     * Registers under its name with SysEntEvent as parent, and keeps the returned ID in cid.
     */
    public final ClassID registerClass(GalnonorClasses nc)
    {
        cid = nc.registerClass("ConstructEvent", "SysEntEvent", "galnonor.kernel");
        return cid;
    }


    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException
    {
        super.readExternal(objectInput);
        pb = (PopulationBuilder) objectInput.readObject();
    }


    public ConstructEvent()
    {
    }


    public void writeExternal(ObjectOutput objectOutput) throws IOException
    {
        super.writeExternal(objectOutput);
        objectOutput.writeObject(pb);
    }


    public int getSize()
    {
        return 200;
    }
}
