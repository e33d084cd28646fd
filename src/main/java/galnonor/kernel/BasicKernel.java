/*
 * Runs one processor's part of a distributed simulation: it forwards commands, events and spikes
 * to every registered processor and collects their answers. Each processor, this one included as
 * processor 0 after init, gets a slot at the same index in parallel vectors: an outgoing
 * CommandQueue, an InputQueue for replies, a proxy object and a SimProcessor. Collective calls
 * such as allgather and syncCommand post to every slot, then block on each InputQueue until a
 * reply with the matching query id arrives. Spikes are buffered locally by addSpike, gathered from
 * all processors during flush, and fed back into the input-port table. kernelInit must run before
 * init, and init before any send.
 */
package galnonor.kernel;

import Holger_modules.module.destmethod.SpikeDestMethod;

import java.rmi.RemoteException;
import java.util.StringTokenizer;
import java.util.Vector;

import galnonor.iface.Callback;
import galnonor.iface.Connection;
import galnonor.iface.ConnectionQuery;
import galnonor.iface.Entity;
import galnonor.iface.EntityClass;
import galnonor.iface.EntityQuery;
import galnonor.iface.EntityUpdate;
import galnonor.iface.Event;
import galnonor.iface.EventList;
import galnonor.iface.GalnonorClasses;
import galnonor.iface.Population;
import galnonor.iface.PopulationBuilder;
import galnonor.iface.PopulationNode;
import galnonor.iface.PopulationTree;
import galnonor.iface.PortID;
import galnonor.iface.Projection;
import galnonor.iface.SpikeArray;
import galnonor.iface.Time;
import galnonor.implementation.ConnectionImpl;
import galnonor.implementation.EntityImpl;
import galnonor.implementation.GalnonorClassesImpl;
import galnonor.implementation.PopulationTreeImpl;
import galnonor.perf.PerfMonitor;

/**
 * Both local operations and the remote entry points (the ...Rmt methods) act on the same
 * per-processor vectors, so a call from the network and a local call see one shared state.
 */
public class BasicKernel implements RmtApp, SimKernel {
    private boolean debug = false;
    private boolean debug_doit= false;

    /**
     * Commands marked blocking are moved here by command() so the caller returns at once; rebuilt
     * and started by kernelInit.
     */
    protected CommandQueue workq ;
    /**
     * Queue created by init for this kernel as processor 0, named SEQQUEUE.
     */
    protected CommandQueue cq;

    /**
     * wflag starts at 1 and rflag at 0: sendRmt takes wflag, fills rbuf and rsrc, then releases
     * rflag, so only one value waits in the buffer at a time.
     */
    protected Semaphore wflag = new Semaphore(1);
    protected Semaphore rflag = new Semaphore(0);
    protected Object rbuf;
    protected int rsrc;
    
    /**
     * Starts at 0; reset() blocks on it until restartRmt signals it after rebuilding the kernel.
     */
    protected Semaphore bsem = new Semaphore(0);

    // Used for allgather 
    protected java.util.Vector inpQueues = new java.util.Vector();
    /**
     * Query ids for allgather and allgatherv come from this counter, which kernelInit resets to
     * 1000; getQid uses a separate counter in the qid field.
     */
    protected int allgatherid = 1000;

    /**
     * Starts at 1 and is used as a mutex in addRmt, so two registrations cannot resize the
     * parallel vectors at the same time.
     */
    protected Semaphore asem = new Semaphore(1);

    /**
     * Indexed by processor id, like otherprocs, othercqs and inpQueues.
     */
    protected ProcManager allprocs;

    protected InPortsTable inports;
    protected int id;
    protected int qid;
    protected CallbackQueue callbackQueue;
    protected RmtProcMgr pmgr;
    protected java.util.Vector otherprocs;
    protected java.util.Vector othercqs;


    /**
     * Only prepares the data structures through kernelInit; init must still be called to register
     * this kernel as processor 0.
     */
    public BasicKernel() {

        // Prints a banner to the launcher's player stream only when one is set.
        if(galnonor.util.loaders.nmllauncher.GalnonorMiviViaLauncher.Player!=null){
            galnonor.util.loaders.nmllauncher.GalnonorMiviViaLauncher.Player.println("");
            galnonor.util.loaders.nmllauncher.GalnonorMiviViaLauncher.Player.println("Start new kernel "+this.getClass().getName());
        }
        kernelInit();
    }

    /**
     * Stops the simulation system, then every command queue, then every remote processor, and
     * finally any CommandQueue thread still alive that targets this kernel.
     */
    public void terminate(){

         // will flag all semaphores are terminated (broken)
        SimSystem simSys = getSimSystem();
        simSys.terminate();

        //Send a terminate signal to the command queues
        ((CommandQueue)workq).terminate();
        // The outgoing queue slots include index 0, which after init holds the queue leading back
        // to this kernel.
        CommandQueue ocq;
            for (int p = 0; p < othercqs.size(); p++) {
            ocq = (CommandQueue) othercqs.elementAt(p);
            ocq.terminate();
            }
        cq.terminate();

        //Poison every remote processor
        for (int i =0;i< allprocs.size();i++){
            // Slots created by setSize in addRmt stay null until their processor registers, so
            // they are skipped.
            Object obj = allprocs.elementAt(i);
            if (obj != null){
                if(obj instanceof RmtProc){

                    try{
                        ((RmtProc)obj).poison();
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        //Get any active thread and terminate it if it is a COQ of this kernel; a kernel made after
        //this one (a new launch) keeps its own
        Thread[] truc = new Thread[Thread.activeCount()];
        // enumerate may fill fewer slots than activeCount reported; a null slot throws in the test
        // below, the empty catch swallows it and the loop moves on.
        Thread.enumerate(truc);
        for (int i = 0; i< truc.length ;i++){
        try{
        // Only queues whose dest is this kernel are stopped, so the threads of a newer kernel keep
        // running.
        if (truc[i].getClass() == CommandQueue.class && ((CommandQueue)truc[i]).dest == this)
            ((CommandQueue)truc[i]).terminate();
        }
        catch(Exception e){
        }
        }
    }//end terminate


    public final SimSystem getSimSystem() {
        // Returns a fresh instance on each call; every other use in this class goes through
        // SimSystem's static methods.
        return new SimSystem();
    } //end getSimSystem 

    public final SystemEntity getSysEntity() {
        return SimSystem.getSysEntity();
    } //end getSysEntity


    public final void addEntity(EntityImpl ne) {
        SimSystem.add(ne);
    } //end addEntity

    public final int getID() {
        return id;
    } //end getID

    public final int getRank() {
        return id;
    } //EndgetRank

    public final int getGroupsize() {
        // Counts every processor slot, including this kernel's own slot 0 and any gaps left by
        // setSize.
        return otherprocs.size();
    } //end getGroupsize

    public final int getNumEnts() {
        return SimSystem.getNumEntities();
    } //end getNumEnts

    public final Time getMinDelay() {
        return SimSystem.calcMinOutputDelay();
    } //end getMinDelay


    /// All-gather operation. Collect a value from all processors
    public java.util.Vector allgather(Object o) throws ResetException {
        // The local qid hides the qid field; each call takes the next allgather id, so with the
        // counter at 1000 the first call uses 1000 and the second 1001.
        int qid = allgatherid++;
        //create space for messages;
        java.util.Vector qbuf = new java.util.Vector();
        QueryResponse qr;

        // The object is wrapped in a response type chosen by its exact class; a subclass of Time
        // or Integer falls to the plain QueryResponse.
        if (o == null)
            qr = new QueryResponseNull(getID(), qid, o);
        else {
            Class cls = o.getClass();

            if (cls == Time.class) {
                // allgather marks its Time responses with index 1 and allgatherv marks them with
                // index 2.
                qr = new QueryResponseTime(getID(), qid, o);
                ((QueryResponseTime) qr).index = 1;
            }
            else if (cls == Integer.class)
                qr = new QueryResponseInteger(getID(), qid, o);
            else
                qr = new QueryResponse(getID(), qid, o);

        } //end if (o == null)

        //post messages
        for (int p = 0; p < otherprocs.size(); p++)
           sendCommand(p, qr);

        //waiting for messages
         for (int i = 0; i < otherprocs.size(); i++) {
            // want to block this thread until it has result.
            // should need a high priority thread specially for this.
            InputQueue iq = ((InputQueue) inpQueues.elementAt(i));
            // Replies are read in processor order, so element i of the result is the value from
            // processor i, this kernel's own value included at index 0.
            Object ro = iq.popSync(qid);
            qbuf.addElement(ro);
        }
        return qbuf;
    }

    /**
     * Unlike allgather, each processor p receives its own element o[p], so o must hold at least
     * one element per processor slot.
     */
    public final java.util.Vector allgatherv(java.util.Vector o) throws ResetException {
        int qid = allgatherid++;
        //create space for messages;
        java.util.Vector qbuf = new java.util.Vector();
        for (int p = 0; p < otherprocs.size(); p++) {
            QueryResponse qr;
            // A null element is still sent, wrapped as QueryResponseNull, so every processor gets
            // exactly one reply for this id.
            Object muche = o.elementAt(p);
            if (muche == null)
                qr = new QueryResponseNull(getID(), qid, muche);
            else {
                Class cls = muche.getClass();

                if (cls == Time.class) {
                    qr = new QueryResponseTime(getID(), qid, muche);
                    ((QueryResponseTime) qr).index = 2;
                }
                else if (cls == Integer.class)
                    qr = new QueryResponseInteger(getID(), qid, muche);
                else
                    qr = new QueryResponse(getID(), qid, muche);
            }
            sendCommand(p, qr);
        }
        //waiting for messages
        for (int i = 0; i < otherprocs.size(); i++) {
            // want to block this thread until it has result.
            // should need a high priority thread specially for this.
            InputQueue iq = ((InputQueue) inpQueues.elementAt(i));
            // popSync waits for the reply tagged with this call's id, so replies to other ids
            // waiting in the same queue are not taken here.
            Object ro = iq.popSync(qid);
            qbuf.addElement(ro);
        }
        return qbuf;
    }

    
    public final int getQid() {
        // Wraps at 10000: from 9999 the next id is 0, so ids repeat only after 10000 calls.
        qid = (qid + 1) % 10000;
        return qid;
    }//end getQid

    public final void callbackDone(int q) {
        // Removes the handler that sendEvent, bcastEvent or queryOutputConnections added under
        // this query id.
        callbackQueue.removeCallback(q);
    }

    public final Vector gatherQresponses(int qid) {
        Vector tmp = new Vector();
        Object ro;
        // The vector is pre-sized so each reply is stored at its processor's index rather than
        // appended.
        tmp.setSize(otherprocs.size());
        for (int i = 0; i < otherprocs.size(); i++) {
            InputQueue iq = ((InputQueue) inpQueues.elementAt(i));
            ro = iq.popSync(qid);
            tmp.setElementAt(ro, i);
        } //end for

        return tmp;
    }//end gatherQresponses

    public final void qresponseRmt(int id, int qid, Object res) {
        // The reply goes into the queue of sender id, where popSync in gatherQresponses,
        // waitForAnswers or waitForAnswer can pick it up by qid.
        InputQueue iq = ((InputQueue) inpQueues.elementAt(id));
        iq.addSync(res, qid);
    }//end qresponseRmt 

    /**
     * Same as gatherQresponses but appends the replies in processor order; syncCommand ignores the
     * result and only uses the wait.
     */
    public final Vector waitForAnswers(int qid) {
        Vector retv = new Vector();
        Object ro;
        for (int i = 0; i < otherprocs.size(); i++) {
            InputQueue iq = ((InputQueue) inpQueues.elementAt(i));
            ro = iq.popSync(qid);
            retv.addElement(ro);
        } //end for

        return retv;
    }//end  waitForAnswers

    /**
     * Waits for the reply with this id from one processor only.
     */
    public final Object waitForAnswer(int qid, int proc){
        InputQueue iq = ((InputQueue) inpQueues.elementAt(proc));
        return iq.popSync(qid);
    }

    public void barrier() {

    }//end  barrier

    public final void flush(boolean FlushMeasurement) {
        // Spikes are exchanged first, so the exchange runs before the outgoing queues are flushed.
        exchangeSpikes();

        CommandQueue ocq;
        for (int p = 0; p < othercqs.size(); p++) {
            ocq = (CommandQueue) othercqs.elementAt(p);
            if (ocq != null) {
                // A failure on one queue is printed and the loop goes on to the next processor.
                try {
                    ocq.flush(FlushMeasurement);
                }
                catch (Exception e) {
                    System.out.println(" ... flush " + p + " exception " + e);
                } //end try ... catch

            } //end if (ocq != null

        } //end for (int p = 0; p < othercqs.size(); p++)

    } //end flush

    /////
    // These methods handle distributed sim commands
    //

    protected Semaphore ssem = new Semaphore(0);

    /**
     * Blocks on ssem, which starts at 0, until stoppedRmt signals it.
     */
    public final void setSleeping() {
        try {
            if (debug)
                System.out.println("  zzz  sleeping...");
            ssem.semWait(this);
            if (debug)
                System.out.println("  zzz  woken up...");
        } catch (Exception ex) {
            System.out.println("Failed to do sleeping cmd " + ex.getMessage());
        }
    }


    /**
     * Records that processor rid is running up to rwt and recomputes the minimum time that
     * getMinTime later returns.
     */
    public final void runningRmt(int rid, Time rwt) {
        try {

            RmtProc proc = allprocs.getProcessor(rid);
            if (proc == null) {
                System.out.println("allprocs.proc" + rid + " is null");
            }
            else {
                // The state is set before the window time, and calcMinTime runs last so it sees
                // both values.
                proc.setState(102);
                proc.setRightWindowTime(rwt);
                allprocs.calcMinTime();
            } //end if (proc == null) ... else ...

        } //end try
        catch (Exception e) {
            System.out.println("RunningRmt exc:" + e);
        }
    }//end runningRmt

    public final void setRunning(Time rwt) {
        // The local processor reports itself directly instead of going through a command queue.
        runningRmt(id, rwt);
    }//end setRunning

    public final void setStopped() {
        // Broadcast to every processor slot, this kernel included; each copy reaches stoppedRmt on
        // its receiver.
        sendCommand(new StoppedCommand(id));
    }//end setStopped

    public final Time getMinTime() {
        return allprocs.getMinTime();
    }//end getMinTime

    public final void sendRmt(int rid, Object o) {
        // A second sendRmt blocks here until another thread signals wflag again.
        wflag.semWait(this);
        rbuf = o;
        rsrc = rid;
        rflag.semSignal();
    }

    public final Object queryRmt(CommandObj co) {
        return co.doquery(this);
    }

    /**
     * ssem is signalled even when marking the processor stopped fails, so a thread in setSleeping
     * is always released.
     */
    public final void stoppedRmt(int rid) {
        try {
            if (debug)
                System.out.println("Stopped Rmt arrived from "+rid);
            allprocs.setStopped(allprocs.getProcessor(rid));
            if (debug)
                System.out.println("Stopped Rmt dealt with");
        } catch (Exception e) {
            System.out.println("stoppedRmt exc:" + e);
        }
        ssem.semSignal();
    }//end stopped RmT

    /**
     * Registers processor rid with its proxy obj: grows the parallel vectors, fills slot rid in
     * each and starts its outgoing queue thread.
     */
    public void addRmt(int rid,String n, RmtApp obj) {
        if (debug)
            System.out.println(">>> AddRmt::- " + rid);

        asem.semWait(this);

        // Example: registering rid 3 when the vectors hold one slot grows all four to size 4,
        // leaving slots 1 and 2 null until those processors register.
        if (otherprocs.size() < rid +1) {
            // add a processor manager for this processor
            otherprocs.setSize(rid + 1);
            othercqs.setSize(rid + 1);
            allprocs.setSize(rid + 1);
            inpQueues.setSize(rid + 1);
        } //end if (otherprocs.size() < rid +1) 


        // Add a processing node with id rid
        allprocs.setElementAt(new SimProcessor(rid), rid);

        // add an otherproc (undeletable) object
        otherprocs.setElementAt(obj, rid);

        //add an id-indexed queue for input
        inpQueues.setElementAt(new InputQueue(), rid);

        //add remote command queue for output
        CommandQueue ncq = new CommandQueue(obj);
        // The queue thread is started only after it is stored in othercqs, so sendCommand can
        // already find it when messages begin to flow.
        ncq.setQName("OCQ" + rid);
        othercqs.setElementAt(ncq, rid);

        System.out.println("Test othercqs: ID: "+this.id 
                +" othercqs new size : "+othercqs.size()
                +" class of the RmtApp: "+obj.getClass().getName());
        
        ncq.start();

        if (debug)
            System.out.println("<<< Done Add"+rid+
                                "  allprocs size is now "+allprocs.size());
        
        asem.semSignal();
    }

    public void doneRmt(int rid){

    }

    public void removeRmt(int rid){


    }

    public void startRmt(int rid){

    }

    /**
     * compress runs first so that the input-port tables and entities are in their final form
     * before the parallel run starts.
     */
    public void runRmt(int rid,Time t) {
        if (debug)
            System.out.println("BasicKernel::Run Rmt called");

        compress();

        SimSystem.runPar(1, 1, getID(), t);
        if (debug)
            System.out.println("BasicKernel::Run Rmt done");
    }

    /**
     * Runs the final compression only when a connection changed since the last one;
     * addInConnection sets the flag, and this method clears it.
     */
    public synchronized void compress() {
        if(CompressedBeforeSimulation ) {
            inports.compress_final();
            System.out.println("compress_final");
            CompressedBeforeSimulation =false;
            int k= this.getNumEnts();

            // Entities are fetched by index 0 to count minus 1; only EntityImpl instances hold
            // tables to compress.
            for (int i=0; i < k; i++) {
                Entity nlocal = SimSystem.getEntity(i);
                if (nlocal instanceof EntityImpl) ((EntityImpl)nlocal).compress_final();
            }
        }
    }

    public void resetRmt(int rid) {
        SimSystem.reset();
    }//end resetRmt

    /**
     * Tears the kernel down and rebuilds it in the same order as construction plus init, then
     * releases the thread blocked in reset().
     */
    public void restartRmt(int rid) {
        terminate();
        getSimSystem();
        SimSystem.initialise(this, id);
        kernelInit();
        init();
        bsem.semSignal();
    }//end restartRmt


    /**
     * Port 0 delivers to the system entity; any other port goes to the input-port table, which
     * fans the event out to the connected local entities.
     */
    public final void  eventRmt(int rid, int srce, short pid, Event ev) {
        if (pid == 0) {
            SystemEntity se = getSysEntity();
            se.postEvent(ev);
            EventList el = se.getEventList();
            // While the simulation runs, the run loop handles the posted event; when idle, the
            // event list is processed at once at the entity's local time.
            if (!SimSystem.running())
                se.handleEvents(el, se.getLocalTime());
        }
        else {
            // Tables are compressed before delivery because the input-port table is looked up by
            // port.
            compress();
            inports.sendEvent( pid,  srce, ev );
        }

    }//end eventRmt
   // end of CoordinatorThreaded methods


    protected boolean CompressedBeforeSimulation = false; // true if the kernel has changed since the last compress_final

    Object userapp;
    PopulationTree popTree;
    GalnonorClasses classes;
    Vector entityLocation; // map entity ID to processor ID




    // Hands a connection query on to the inports table
public final void connectionQueryRmt( int rid, int srce, short pid, ConnectionQueryEvent ev) {
        compress();
        inports.connectionQueryRmt( rid,  srce, pid, ev);
    }

    // Delivers an event to a local entity, or to the system entity when deste_id is 0
    public final void eventRmt(int rid, int srce,  short srcpid, int deste_id,short destpid,  Event ev) {
        if (deste_id == 0) {
            EntityCallbackEvent ece = (EntityCallbackEvent) ev;
            ece.doOnEntity(getSysEntity());
        }
        else {
            // Entity lookups here use an Integer key, while compress and addInConnection use a
            // plain int index.
            EntityImpl ne = (EntityImpl)(EntityImpl) SimSystem.getEntity( new Integer(deste_id));
            if (ne == null){
               System.out.println("eventRmt to unknown entity "+ deste_id);
               // An event for an unknown entity is dumped to a file instead of being delivered.
               CommandQueue.PrintObject(ev, "event_rmt_error.txt");

            }
            else {
                // The receiver gets a connection object built from the source ids and a zero
                // delay, so handlers can see which entity and port the event came from.
                Connection c=new ConnectionImpl(srce, srcpid, ne, destpid, Time.ZERO.t );

                ev.setConnection(c);
                ne.postEvent(ev);
                EventList el = ne.getEventList();
                if (!SimSystem.running())
                    ne.handleEvents(el, ne.getLocalTime());

            } //end if (ne != null) ... else...
        } //end if (deste_id == 0) ... else ...
    } //end eventRmt


    /**
     * Null slots, processors not yet registered, are skipped.
     */
    public void sendCommand(int p, CommandObj co) {

        CommandQueue ocq = (CommandQueue) othercqs.elementAt(p);
        if (ocq != null) {
            try {
                ocq.add(co);
            }
             catch (Exception e) {
                // A failed add is not retried: the command is dropped after the pause.
                System.out.println(" ... sendCommand exception " + e +" sleep 10 seconds");
                try {
                    Thread.sleep(10000); // Give the communication problem time to clear
                    } catch (Exception x){
                        x.printStackTrace();
                        }
             } //end try ... catch

        } //end if (ocq != null)

    } //end sendCommand



    /**
     * Goes to every processor slot, including this kernel's own queue at index 0.
     */
    public void sendCommand(CommandObj co) {
        try {
            for (int i = 0; i < othercqs.size(); i++)
                sendCommand(i, co);
        } //end try
        catch (Exception e) {
            System.out.println("Failed to construct " + e.getMessage());
        } //end try ... catch

    } //end send Command


    /**
     * Gives the command a fresh query id, broadcasts it and returns only after one reply per
     * processor has arrived with that id.
     */
    public void syncCommand(QueryCommand qc) {
        qc.setQid(getQid());
        if (debug)
            System.out.println("syncCommand #" + qid);

        sendCommand(qc);
        if(debug)
            System.out.println("syncCommand #" + qid + "waiting for answers");
        waitForAnswers(qc.getQid());

        if(debug)
            System.out.println("syncCommand #" + qid + " done");

    }

    public void initSim() {
        System.out.println("BasicKernel: issuing initSim command ");

        syncCommand(new InitCommand(id));
    }

    public final Object getUserApp() {
        return userapp;
    }

    public final void setUserApp(Object o) {
        userapp = o;
    }

    public final void runSim(Time t) {
        if (debug)
            System.out.println("   BasicKernel: Running til " + t.s());
        syncCommand(new RunCommand(id, t));
        if (debug)
            System.out.println("   BasicKernel: Finished running til " + t.s());
    }

    public final void command(CommandObj co) {
        if (debug)
            System.out.println("Got a command " + co);
        try {
            // The blocking flag is cleared before the command is queued, and the work queue's
            // thread then handles it, so the calling thread returns without waiting.
            if (co.isBlocking()) {
                if (debug)
                    System.out.println("Putting command on work Q");
                co.setBlocking(false);
                workq.add(co);
            } else {
                if (debug) {
                System.out.println("Doing a command");
                        }
                if(debug_doit) CommandQueue.PrintObject(co,"DebugDoit.txt");
                
                // Non-blocking commands run on the calling thread.
                co.doit(this);
            } //end if (co.isBlocking()) ... else ...

        } //end try
        catch (Exception e) {
            System.out.println(" Command exception " + co + " : " + e);
            e.printStackTrace();
        } //end try ... catch
    } //end command

    public final void destroy() {
        if (debug)
            System.out.println("BasicKernel: Sending DestroyKernel");
        syncCommand(new DestroyKernelCommand(id));
        if (debug)
            System.out.println("BasicKernel: Sent DestroyKernel");
    }

    public void destroyRmt(int rid) {
        terminate();
        if (debug)
            System.out.println("BasicKernel: DestroyRmt called - killing threads");
    }


    /**
     * Makes this kernel processor 0 and registers it with itself, so commands addressed to slot 0
     * pass through SEQQUEUE back into this kernel.
     */
    public void init() {
        id = 0;
        arraySpikes = new SpikeArray(id);
        cq = new CommandQueue(this);
        cq.setQName("SEQQUEUE");
        cq.start();
        // register this local kernel
        addRmt(0, "seq", this);
        getSimSystem();
        // SimSystem is initialised only after the local processor exists in allprocs.
        SimSystem.initialise( this, id);
    }

    public final void genVrml(String fname) {
        SimSystem.genVrml(fname);
    }


    /**
     * Sends the event to one processor only; an unregistered destination is skipped silently.
     */
    public final void sendEvent(int destp, int srce, short cid, Event ev) {
        if (debug)
            System.out.println("Basic kernel sending event from " + srce+ " port " + cid);
        CommandQueue cq = (CommandQueue)othercqs.elementAt(destp);
        if (cq!= null) {
            try {
                cq.add(new EventCommand( id,srce, cid, ev) );
            } //end try
            catch (Exception e) {
                System.out.println(" ... sendCommand exception " + e);
            } //end try ... catch
        } //end if (cq!= null)
    } //end sendEvent


    public void reset() {
        // Every processor, this one included, receives the restart; this thread then waits on bsem
        // until restartRmt has finished rebuilding.
        sendCommand(new RestartCommand(id));
        bsem.semWait(this);
    }

    public final void monitorProcessors(PerfMonitor pmon, boolean realTime) {
        SimSystem.monitorProcessors(pmon, realTime);
    }

    public final void monitorEntities(PerfMonitor pmon, boolean realTime) {

        SimSystem.monitorEntities(pmon, realTime);
    }
    /**
     * Next free entity handle; allocateIDs hands out blocks from it, starting at 1 because 0 is
     * the system entity.
     */
    int nextHandle = 1;

    /**
     * Counts slots in entityLocation, including the system entity at 0 and any gaps.
     */
    public final int getNbEntities() {
        if (entityLocation == null)
            return 0;
        return entityLocation.size();
    }

    /**
     * Replaces every per-run structure with a new one, so a restart discards all processors,
     * queues, entities and classes from the previous run.
     */
    protected final void kernelInit() {
        otherprocs = new Vector(10);
        allprocs = new ProcManager();
        inports = new InPortsTable(this);
        othercqs = new java.util.Vector();
        inpQueues = new java.util.Vector();
        allgatherid = 1000;

        workq = new CommandQueue(this);
        workq.setQName("WORK");
        workq.start();
        callbackQueue = new CallbackQueue();
        nextHandle = 1;
        popTree = new PopulationTreeImpl("");
        classes = new GalnonorClassesImpl();
        entityLocation = new Vector();

        // run the garbage collector and finalizers twice
        try {
            // Pauses of 20 ms let the collector and finalizers run before the new kernel starts
            // filling memory.
            System.gc();
            Thread.currentThread();
            Thread.sleep(20);
            System.runFinalization();
            Thread.currentThread();
            Thread.sleep(20);
        } catch (InterruptedException ex) {ex.printStackTrace();}
        try {
            System.gc();
            Thread.currentThread();
            Thread.sleep(20);
            System.runFinalization();
            Thread.currentThread();
            Thread.sleep(20);
        } catch (InterruptedException ex) {ex.printStackTrace();}

        // Add system entity - Must be the first entity - ID 0
        addRemoteEntity(0, 0);

        // register this kernel with SimSystem
        SimSystem.setKernel(this);
        
        // Report the heap memory reserved for this processor
        System.out.println("**** BasicKernel  USE " + Runtime.getRuntime().totalMemory()+" bytes ****");

    }

    /**
     * Returns the first handle of a block of size handles; with nextHandle at 1, allocateIDs(5)
     * returns 1, covers handles 1 to 5 and leaves nextHandle at 6.
     */
    public final int allocateIDs(int size) {
        int n = nextHandle;
        nextHandle = nextHandle + size;
        return n;
    }

    public final int getEntityProcessor(int e) {
        if (debug)
            System.out.println("Getting processor of remote entity " + e);

        // A handle beyond the table is reported and treated as living on processor 0.
        if (e >= entityLocation.size()) {
            System.out.println("error - handle " +e +  "  entityLocation size " + entityLocation.size());
            return 0;
        }

        Integer p = (Integer)entityLocation.elementAt(e);
        if (debug)
            System.out.println("Got " + p);

        return p.intValue();
    }

    
    public final EntityImpl getLocalEntity(int e) {
        return (EntityImpl) SimSystem.getEntity( new Integer(e));
    }

    /**
     * Records which processor holds entity e, growing the table as needed.
     */
    public final void addRemoteEntity(int e, int proc)
    {
        // Example: e = 7 on a table of size 3 grows it to 8; slots 3 to 6 stay null until their
        // entities are added.
        if (entityLocation.size() < e + 1)
            entityLocation.setSize(e + 1);

        entityLocation.setElementAt(new Integer(proc), e);
    }

    /**
     * Port 0 is a system event: it is broadcast to every processor with a callback handler waiting
     * on its query id. Any other port sends the event along each output connection of the local
     * entity.
     */
    public final void sendEvent(int handle, short pid, Event e) {
        if (pid == 0) {
        	
            SysEntEvent se = (SysEntEvent) e;
            se.setQid(getQid());
            se.setProc(getRank());
            // The handler is registered and started before the broadcast, so a reply cannot arrive
            // before anything is waiting for it.
            CallbackHandler cbh = new CallbackHandler(se.getQid(), getRank(), e.getTime(), this, handle, pid, se.getCallback());
            callbackQueue.add(cbh);
            cbh.start();
            sendCommand(new EventCommand(getRank(), handle, PortID.SYSTEM_PORT, e));
        } //end if (pid == 0)
        else {
            EntityImpl ne = getLocalEntity(handle);
            // If the entity is not local, nothing is sent.
            if (ne != null ) {
                OutPortTable opt = ne.getOutConnection(pid);
                Vector ports = opt.getPorts();
                for (int i = 0; i < ports.size(); i++ ) {
                    OutPort op = (OutPort)ports.elementAt(i);
                    int proc = op.getProc();
                    // One command per output port, so a processor reached by three ports receives
                    // three copies.
                    sendCommand(proc, new EventCommand(getRank(), handle, pid, e));
                }//end for
            } //end if (ne != null )
            
        } //end if (pid == 0) ... else...
    } //end sendEvent

    /**
     * Send an event to a particular entity.
     *
     * @param handle The source entity as known by the client.
     *
     * @param srcp the source port id on the client's entity.
     *
     * @param deste ID of the destination entity as known in the client's namespace.
     *
     * @param destp the destination port id on the destination entity.
     *
     * @param e The Event to be sent.
     */

    public final void sendEvent(int handle,short srcp, int deste, short destp, Event e) {

        if (debug)
         System.out.println("BasicKernel abt to get entity processor");
        
        // Picks the one processor that holds the destination entity; the command is sent to that
        // processor only.
        int destproc = getEntityProcessor(deste);

        if (debug) {
            System.out.println("BasicKernel Send event to input " + deste + "." + destp + " proc " + destproc);
            System.out.flush();
        }
        
        sendCommand(destproc, new EventToCommand(getRank(), handle, srcp, deste, destp, e));
        if (debug)
            System.out.println("BasicKernel Sent event to input " + deste + "." + destp);
            
       
    }

    /**
      * Send a population event to every entity of the population.
      *
      * @param handle Source ID of the event.
      * @param p The population whose entities receive the event.
      * @param pqe The event to be sent.
      */
    public final void bcastEvent(int handle, Population p, PopulationQueryEvent pqe) {

        pqe.setQid(getQid());
        pqe.setProc(getRank());
        // The handler is told to expect one response per entity in the population before any event
        // is sent.
        PopulationCallbackHandler cbh = new PopulationCallbackHandler(pqe.getQid(), getRank(), pqe.getTime(),
                                     p.getNumEnts(),this, handle, PortID.SYSTEM_PORT, pqe.getCallback());
        callbackQueue.add(cbh);
        cbh.start();
        for (int i=0; i<p.getNumEnts(); i++) {
            // The same event object, with one query id, goes to each member entity through its own
            // processor.
            sendEvent(handle, PortID.SYSTEM_PORT, p.getEntityID(i), PortID.SYSTEM_PORT, pqe);
        }//end for
    } //end bcastEvent


    public final void defaultEventHandler(Entity ent, Event e) {
        // Entity events run their own action on the entity; any other kind is only reported.
        if (e.isEntityEvent() )
            ((EntityEvent)e).doOnEntity(ent);
        else
        	System.out.println("default event handler called for " + ent.getName() + " but don't know what to do with it");
    }

    public final void systemEventHandler(Entity ent, Event e) {
        // A system event always runs on the global system entity, whatever ent is; other events
        // are ignored.
        if (e.isSystemEvent() ) {
            SystemEntity syse = SimSystem.getSysEntity();
            ((SysEntEvent)e).doOnSysEntity(syse);
        }
    }


    public final PopulationTree getPopulationTree(Time t) {
        // The time argument is not used; the single current tree is returned.
        return popTree;
    }


    public final GalnonorClasses getGalnonorClasses() {
        return classes;
    }

    public final EntityClass lookupEntityClass(String name) {
        return (EntityClass) classes.getClassFromName(name);
    }
    
    
    
    public final int lookupEntityID(Time t, String name) {
        // The time argument is not used; the lookup is by name in the population tree.
        return popTree.getEntityID(name);
    }
    
 
    public final String lookupEntityName(Time t, int eid)
    {
      return "lookupEntityName not yet implemented";
    }
    
    /**
     * Walks the population tree one name at a time and returns a population only when the last
     * name is a leaf.
     */
    public final Population lookupPopulation(Time t, String name) {
        Vector popNames = splitString(name);
        PopulationTree pt = popTree;
        PopulationNode pn = null;
        Population ret = null;
        for (int level = 0; level < popNames.size(); level++) {
               // A name that is not found leaves pt unchanged, so the next name is looked up under
               // the same node; a leaf met before the last name is passed over in the same way.
               pn = pt.getChild((String)popNames.elementAt(level));
               if (pn != null )
                     if (! pn.isLeaf() )
                            pt = (PopulationTree) pn;
                     else
                               if ( level == popNames.size()-1)
                                     ret = (Population)pn;
        }//end for
        // Null when the last name is missing or names an inner node rather than a leaf.
        return  ret;
    }//end lookupPopulation

    /**
     * Splits on both '.' and '/', and empty tokens are dropped: "net/layer1.cells" and
     * "net..layer1/cells" both give net, layer1, cells.
     */
    final Vector splitString(String s) {
      Vector labels = new Vector();
      StringTokenizer st = new StringTokenizer(s,"./");
      while(st.hasMoreTokens()) {labels.addElement(st.nextToken());}
      return labels;

    }//end splitString

    /**
     * Actually construct the population on whatever local / remote entities.
     */
    public final void construct(int e, Time t, PopulationBuilder p, Callback c) {
        if (debug)
            System.out.println("BasicKernel::construct population");
        // send a construct System Entity event to the entity
        sendEvent(e, PortID.SYSTEM_PORT, new ConstructEvent(t, e, p, c));
        if (debug)
            System.out.println("BasicKernel::construct population done");        
    }


    /**
     * Destroy the population on whatever local / remote entities.
     */
    public final void  destroy(int e, Time t, Population p, Callback c) {
        sendEvent(e, PortID.SYSTEM_PORT, new DestroyEvent(t, e, p, c));
    }

    /**
     * Make a connection from somewhere on the local / remote
     * boundary to somwhere else on that boundary.
     */
    public final void connect(int e, Time t, Projection p, Callback c) {
        // Like construct and destroy, the work happens wherever the system event is handled, and
        // completion is reported through the callback.
        sendEvent(e, PortID.SYSTEM_PORT, new ConnectEvent(t, e, p, c));
    }


    /**
     * Disconnect anything in this projection.
     */
    public final void disconnect(int e, Time t, Projection p, Callback c) {
        sendEvent(e, PortID.SYSTEM_PORT, new DisconnectEvent(t, e, p, c));
    }



    /**
     * Send an update message to an Entity
     */
    public final void updateEntity(int e, Time t, int de, EntityUpdate eu, Callback c) {
        // Sent straight to the processor that holds entity de; unlike the population calls, no
        // callback handler is registered here.
        EntityUpdateEvent ue = new EntityUpdateEvent(t, e, PortID.SYSTEM_PORT, eu, c);
        sendEvent(e, PortID.SYSTEM_PORT, de, PortID.SYSTEM_PORT, ue);
    }
    //end updateEntity

    /**
     * Send a query to an Entity
     */
    public final void queryEntity(int e, Time t, int de, EntityQuery eq, Callback c) {
        EntityQueryEvent qe = new EntityQueryEvent(t, e, PortID.SYSTEM_PORT, eq, c);
        sendEvent(e, PortID.SYSTEM_PORT, de, PortID.SYSTEM_PORT, qe);
    } //end queryEntity



    /**
     * Send a update message to a set of entities
     */
    public final void updatePopulation(int e, Time t, Population p, EntityUpdate eu, Callback c){
       PopulationUpdateEvent pue = new PopulationUpdateEvent(t, e, PortID.SYSTEM_PORT, p,  eu, c);
        // bcastEvent registers a handler expecting one reply per entity, then sends the update to
        // each member.
        bcastEvent( e, p, pue);
    }
    //end updatePopulation


     /**
     * Send a query message to a set of entities, returning a bag of stuff
     */
    public final void queryPopulation(int e, Time t, Population p, EntityQuery eq, Callback c) {
        PopulationQueryEvent pqe = new PopulationQueryEvent(t, e, PortID.SYSTEM_PORT, p, eq, c);
        bcastEvent( e, p, pqe);
    } //end query Population


     /**
     *Get all the output connections of entity ent at port srcp.
     */
    
    public final void queryOutputConnections(int oe, Time t, int srce,
            short srcp, ConnectionQuery cq, Callback cb) {
    
        // Only a local source entity is queried; for a remote srce no handler is registered and
        // nothing is sent.
        ConnectionQueryEvent cqe = new ConnectionQueryEvent(t, oe, PortID.SYSTEM_PORT,
                                    cq, srce, srcp, cb);
    
        EntityImpl ne = getLocalEntity( srce);
            if (ne != null) {
        
            OutPortTable opt = ne.getOutConnection(srcp);
            // The handler expects one reply per connection counted on this port, while commands
            // below are sent one per output port.
            int nresp = opt.numConnections();
     
                    int qid = this.getQid();
                    ConnectionCallbackHandler cbh = new ConnectionCallbackHandler(qid,
                    getRank(), t, nresp, this, oe, PortID.SYSTEM_PORT, cb);
            callbackQueue.add(cbh);
            cbh.start();
            cqe.setQid(qid);
            cqe.setProc(getRank());
           
            //Get ports
           Vector ports = opt.getPorts();
            //for every outconnoc we have to send it to the connected port.
                    for (int i = 0; i < ports.size(); i++ ) {
                    OutPort op = (OutPort)ports.elementAt(i);
                    int proc = op.getProc();
                            // Each command carries the source entity, port and the query event
                            // with its qid, so replies reach the handler registered above.
                            ConnectionQueryCommand qc = new ConnectionQueryCommand(getRank(), srce, srcp, cqe) ;
                            
                            sendCommand(proc, qc);
                        }//END FOR
                } //end if (ne != null )
    } //end queryOutputConnections

    /**
     *Get the number of input connections of entity ent at port inport.
     */
    public final int getNumInConnections(int e, short inport) {
        // The entity must be local; getLocalEntity returns the entity looked up by an Integer key.
        EntityImpl ne = getLocalEntity(e);
        return ne.getNumInConnections(inport);
    } //getNumInConnections

    /**
     *Get all the input connections of entity ent at port inport.
     */
    public final java.util.Vector getInConnections(int e, short inport) {
        EntityImpl ne = getLocalEntity(e);
        // Null for an entity that is not local, or when the table fills no vector.
        if (ne == null)
            return null;
        int[][] array = ne.getInConnections(inport);
        Vector ret = inports.fillVector(e,inport, array,  ne);
        if ( ret == null )
            return null;
        if (ret != null)
            return ret;
        else
            return null;
    } //end getInConnections


    /**
     * Synchronized with compress so that the compression flag and the tables change together. With
     * BuildingConnection true it adds c and returns the new connection id; with false it removes c
     * and returns c's own id.
     */
    public final synchronized int addInConnection(int rmtproc, Connection c, boolean BuildingConnection ) {
            // Any change marks the tables as needing a final compression before the next run.
            CompressedBeforeSimulation=true;
            int e= c.getDstEntityID();
        EntityImpl ne = getLocalEntity(e);
        if (BuildingConnection){
                    // When the input-port table reports that compression is due, every local
                    // entity compresses its tables before the new connection is added.
                    if(galnonor.util.SmallLists.LinkedList.checkCompression(inports) ){
                    int k= this.getNumEnts();
                    for (int i=0; i < k; i++) {
                    Entity nlocal = SimSystem.getEntity(i);
                    if (nlocal instanceof EntityImpl) ((EntityImpl)nlocal).compress();
                            }
                    }
                    int cid = ne.addInConnection(c);
                    // The input-port table records the connection with the id the entity assigned,
                    // linking both views of the same connection.
                    inports.addInputConnection( c.getSrcPortID(), c.getDstPortID(), c.getSrcEntityID(), e, c.getDelay() , cid);
                    return cid;
        }else {
            System.out.println("galnonor.kernel.BasicKernel.addInConnection : should clean the connection in the entityImpl -RDK");
            // removeConnection indexes by port ID, so the tables are merged first.
            compress();
            inports.removeConnection( c.getSrcEntityID(), e, c.getSrcPortID(), c.getDstPortID());
            ne.deleteInConnection(c);
          return c.getConnectionID();
        }

    } //end addInConnection

    public final void trace(String msg) {
        SimSystem.rawtrace(msg);
    } //end trace

    // For a test
    byte[][] ByteArray =new byte[4][];
    /**
     * Buffers of 10, 100, 1000 and 10000 elements filled by startTests and handed out by
     * receiveByte and receiveInt.
     */
    int[][] IntArray =new int[4][];

    /**
     * Collects spikes between exchanges; cleared at the end of each proceedExchangeSpikes.
     */
    protected SpikeArray arraySpikes; //to send local spikes
    /**
     * Holds one SpikeArray per processor in processor order, as returned by allgather.
     */
    protected Vector AllArraySpikes; // to store spikes from other hosts after exchange_spikes

   public void startTests() throws RemoteException {

     ByteArray[0] =new byte[10];
     ByteArray[1] =new byte[100];
     ByteArray[2] =new byte[1000];
     ByteArray[3] =new byte[10000];

     IntArray[0] =new int[10];
     IntArray[1] =new int[100];
     IntArray[2] =new int[1000];
     IntArray[3] =new int[10000];
    }

    public void call() throws RemoteException {
        SpikeDestMethod test = new SpikeDestMethod();
    }

    public void sendByte(byte[] array)  throws RemoteException {
    }

    public byte[] receiveByte( byte size)  throws RemoteException{
        // size picks one of the four buffers, so it must be 0 to 3, and startTests must have run
        // or the slot is null.
        return ByteArray[size];
    }


    public void sendInt(int[] array)throws RemoteException {
    }

    public int[] receiveInt(byte size)throws RemoteException  {
        return IntArray[size];
    }

    public long sum(int[] array)  throws RemoteException{
        // The loop counter is a short, like the length.
        short length = (short) array.length;
        long result = 0;
        for (short i = 0; i < length; i++) {
            result += array[i];
        }
        return result;
    }

    public long sum(byte[] array)  throws RemoteException{
        short length = (short) array.length;
        long result = 0;
        for (short i = 0; i < length; i++) {
            result += array[i];
        }
        return result;
    }

    /**
     * Synchronized because several threads may add spikes to the same array; each spike is sent at
     * the next exchange.
     */
    public synchronized void addSpike(int handle, short p, long t){
        arraySpikes.addSpike(handle,t,p);
    } //end addSpike

    boolean exchangeSpikes_debug = true;
    
    /**
     * Decodes every spike from every processor's array into the input-port table, then clears all
     * arrays, the local one included.
     */
    protected final void proceedExchangeSpikes(){

        // each spike is 14 bytes, little-endian: time (8), handle (4), port (2)
        byte[] buffer = new byte[14];

       // The memory report is printed only on the first exchange, since the flag is then cleared.
       if (exchangeSpikes_debug) {
            System.out.println("**** exchangeSpikes  USE " + Runtime.getRuntime().totalMemory()
                 +" bytes, nbconns = "+galnonor.implementation.InportsTableOut.nbconn +"****");
            exchangeSpikes_debug = false;
       }
        
        int nb_kernels = AllArraySpikes.size();
        SpikeArray temp=null;   
        for (short i=0; i<nb_kernels; i++){        
           try{
              temp = (SpikeArray) AllArraySpikes.elementAt(i);
               } catch(Exception except) {
                  if (temp != null)
                    System.out.println("SpikeArray_Exception " + temp.getClass().getName() );
                  else
                      System.out.println("SpikeArray_Exception: temp==null "  );
                      
                        except.printStackTrace();
                      }
            // readSpike returns 14 bytes per spike until it returns null.
            while ((buffer=temp.readSpike()) != null) {
                     // Bytes are assembled high byte first; each lower byte is masked with 0xFF to
                     // stop sign extension. Example: byte 13 = 0x01 and byte 12 = 0x34 give port
                     // 0x0134 = 308.
                     short port = (short)buffer[13]; port <<= 8; port |= 0x000000FF & (short)buffer[12];
                     // The handle uses bytes 8 to 11 and the time bytes 0 to 7, built the same way
                     // with the highest byte shifted left eight bits at each step.
                     int handle = buffer[11]; handle <<= 8; handle |= 0x000000FF & (int)buffer[10];
                     handle <<= 8; handle |= 0x000000FF & (int)buffer[9];
                     handle <<= 8; handle |= 0x000000FF & (int)buffer[8];
                     long time = (long)buffer[7]; time <<= 8; time |= 0x000000FFL & (long)buffer[6];
                     time <<= 8; time |= 0x000000FFL & (long)buffer[5];
                     time <<= 8; time |= 0x000000FFL & (long)buffer[4];
                     time <<= 8; time |= 0x000000FFL & (long)buffer[3];
                     time <<= 8; time |= 0x000000FFL & (long)buffer[2];
                     time <<= 8; time |= 0x000000FFL & (long)buffer[1];
                     time <<= 8; time |= 0x000000FFL & (long)buffer[0];
                     inports.addSpike(port, handle, time);
                } //end while
            // Each received array is cleared once its spikes are consumed, so the next exchange
            // starts empty.
            temp.ClearSpike();}
        arraySpikes.ClearSpike();}
    
    /**
     * Every processor must call this at the same point, since allgather waits for one array from
     * each of them.
     */
    public void exchangeSpikes() {
       try{
        //exchange spike array and compute the new spike event
        AllArraySpikes = allgather(arraySpikes);
       } catch(ResetException rsexcept){
        System.out.println("exchangeSpikes_allgather_ResetException");
        rsexcept.printStackTrace();
       }
       proceedExchangeSpikes();}


    /**
     * Two rounds of collection and finalization, each followed by a 100 ms pause, so totalMemory
     * reflects freed objects.
     */
    private final void FlushMemory(){      try {
            System.gc();
            Thread.currentThread();
            Thread.sleep(100);
            System.runFinalization();
            Thread.currentThread();
            Thread.sleep(100);
            System.gc();
            Thread.currentThread();
            Thread.sleep(100);
            System.runFinalization();
            Thread.currentThread();
            Thread.sleep(100);
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Prints the previous total minus the new one; with 200 MB before and 150 MB after, it prints
     * 50 MB, and the new total becomes the next baseline.
     */
    private final Long MeasureMemory(String str, Long lng){
    FlushMemory();
    long totalNewMemory = Runtime.getRuntime().totalMemory();
     System.out.println(str + ": Freed Memory " + (lng.longValue() - totalNewMemory)) ;
     return new Long(totalNewMemory);
    }

    /**
     * Drops each field in turn and measures the memory freed after each, then ends the JVM with
     * status -1, so nothing can run after it.
     */
    private final void AllMeasureMemory(){FlushMemory();
    Long lng = new Long(Runtime.getRuntime().totalMemory());

    AllArraySpikes=null; lng = MeasureMemory("AllArraySpikes", lng);
    allprocs=null; lng = MeasureMemory("allprocs", lng);
    arraySpikes=null; lng = MeasureMemory("arraySpikes", lng);
    asem=null; lng = MeasureMemory("asem", lng);
    bsem=null; lng = MeasureMemory("bsem", lng);
    ByteArray=null;lng = MeasureMemory("ByteArray", lng);
    callbackQueue=null;lng = MeasureMemory("callbackQueue", lng);
    classes=null; lng = MeasureMemory("classes", lng);
    entityLocation=null; lng = MeasureMemory("entityLocation", lng);
    inports=null; lng = MeasureMemory("inports", lng);
    inpQueues=null;  lng = MeasureMemory("inpQueues", lng);
    IntArray=null; lng = MeasureMemory("IntArray", lng);
    othercqs=null; lng = MeasureMemory("othercqs", lng);
    otherprocs=null; lng = MeasureMemory("otherprocs", lng);
    popTree=null; lng = MeasureMemory("popTree", lng);
    rflag=null; lng = MeasureMemory("rflag", lng);
    ssem=null; lng = MeasureMemory("rflag", lng);
    wflag=null; lng = MeasureMemory("wflag", lng);
    workq=null; lng = MeasureMemory("workq", lng);
    
    System.exit(-1);}

    public synchronized void SendArray(Object[] Array) throws RemoteException {
        System.out.println("BesicKernel.SendArray should not be called");
    }
    public void signal() throws RemoteException{

    }
    public void SendSpikesArray(byte[] Spikes) throws RemoteException {

    }




} //end class BasicKernel
