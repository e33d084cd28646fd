/*
 * Joins a distributed simulation as one of nprocs kernels. The public constructor exports the
 * object over RMI and looks up the central RmiServer. init then registers the local IPv4 address
 * and gets the kernel id, starts a command queue to the server, and waits for nprocs addRmt
 * callbacks. After that it fetches a per-kernel schedule with sortIPs and opens TCP sockets to the
 * peers that schedule names. AllGather_obj (peer SendArray calls under the AllgatherObject
 * monitor) and allgatherSpikes (encoded bytes over the sockets) walk that schedule,
 * AllgatherArray, in two passes, and barrierSocket walks it in one. Spike data travels as one byte
 * array of nprocs length-prefixed sections, built by convert, merged by include and split back by
 * decode, and destroyRmt deregisters, closes the sockets and stops the queues.
 */
package galnonor.rmikernel;

import Holger_modules.module.destmethod.SpikeDestMethod;

import MiscTests.ExternalizedClass;
import MiscTests.ExternalizedOptimalClass;
import MiscTests.SerializedClass;
import MiscTests.Serialized_Class;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import galnonor.iface.SpikeArray;
import galnonor.iface.Time;
import galnonor.kernel.BasicKernel;
import galnonor.kernel.CommandObj;
import galnonor.kernel.CommandQueue;
import galnonor.kernel.DeadlockTracker;
import galnonor.kernel.DeadlockTrackerKernel;
import galnonor.kernel.QueryCommand;
import galnonor.kernel.ResetException;
import galnonor.kernel.RestartCommand;
import galnonor.kernel.RmtApp;
import galnonor.kernel.RmtProcMgr;
import galnonor.kernel.Semaphore;
import galnonor.kernel.SimSystem;
import galnonor.util.loaders.nmllauncher.GalnonorMiviViaLauncher;

/**
 *  RMI Kernel class for inter SimSystem communication.
 *
 */
public final class RmiKernel extends BasicKernel {

    /**
     * Counts calls to the public constructor in this JVM; the private test constructor leaves it
     * unchanged, and the count is only printed.
     */
    static int NbKernels = 0;

    /**
     * Runs the spike encoding self-test without RMI: the private constructor makes a kernel with
     * id 0 and 10 processes, and TestCompressionSpikes returns one decoded SpikeArray per process.
     */
    public static void main(String[] args) {
        RmiKernel chose = new RmiKernel(0, 10);
        Vector v = chose.TestCompressionSpikes();
        // Prints each decoded entry: its kernel id, then every spike record (14 bytes, little-endian).
        for (int k = 0; k < v.size(); k++) {
            SpikeArray spk = (SpikeArray) v.elementAt(k);
            String str = "kernel " + spk.getID() + ":";
            for (byte[] r = spk.readSpike(); r != null; r = spk.readSpike()) {
                java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(r).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                str += " (dest " + bb.getInt(8) + ", time " + bb.getLong(0) + ", port " + bb.getShort(12) + ")";
            }
            System.out.println(str);
        }
        // The kernel's WORK queue thread would keep the JVM alive.
        System.exit(0);
    }

    /**
     * Test constructor: sets the process count, the id and the AllgatherObject slots directly,
     * with no security manager, RMI export or server lookup, so server, the schedule and the
     * sockets stay unset and only the local encoding methods have what they need.
     */
    private RmiKernel(int kernelrid, int nprocs) {
        this.nprocs = nprocs;
        AllgatherObject = new Object[nprocs];
        id = kernelrid;
    }
    double runt = 0; // *** runtime

    /**
     * Gates the diagnostic prints; nothing in this class sets it to true.
     */
    private boolean debug = false;
    /**
     * User name passed to server.add in init.
     */
    String username;
    /**
     * Host part of the lookup name //servername/RmiServer.
     */
    String servername;
    /**
     * Number of kernels; it sizes AllgatherObject, the sections of ArrayOfSpikes and
     * arrayBarrierSocket, and sets how many addRmt signals init waits for.
     */
    int nprocs;
    /**
     * Thread count handed to SimSystem.runPar.
     */
    int nthreads;

    /**
     * Exchange schedule returned by server.sortIPs for this kernel. A zero entry is skipped; any
     * other value v names peer abs(v) - 1, so peer 0 is written as 1 or -1. In the forward pass a
     * negative entry means send to that peer and a positive one means wait for it; the backward
     * pass walks the array from the end with the roles swapped.
     */
    int[] AllgatherArray;
    /**
     * One slot per kernel id, filled by AllGather_obj and by peers' SendArray calls; the array is
     * also the monitor that AllGather_obj waits on and that SendArray and SendSpikesArray notify.
     */
    Object[] AllgatherObject;
    /**
     * Stub of the central server found in the constructor; used for registration, sortIPs, the RMI
     * barrier and removal.
     */
    RmtServer server;

    /**
     * RMI Kernel.
     * 
     * @param  sname     name of the RMI server host
     * @param  uname     user name
     * @param  nprocs    number of processes
     * @param  nthreads  number of threads
     */
    public RmiKernel(String sname, String uname, int nprocs, int nthreads) {
        // Only counts this kernel and records the settings; contact with the other kernels starts
        // in init.
        NbKernels++;
        System.out.println("Nb Kernels = " + NbKernels);
        username = uname;
        servername = sname;
        this.nprocs = nprocs;
        this.nthreads = nthreads;

        if (GalnonorMiviViaLauncher.Player != null) {
            GalnonorMiviViaLauncher.Player.println(
                "RMI Kernel: " +
                sname + " " +
                nprocs + " procs, " +
                nthreads + " threads");
        }

        if (debug) {
            System.out.println("RMI Kernel: " +
                               sname + " " +
                               nprocs + " procs, " +
                               nthreads + " threads");
        }

        System.setSecurityManager(new RMISecurityManager());
        System.out.println("RmiKernel:  set security manager");

        if (GalnonorMiviViaLauncher.Player != null) {
            GalnonorMiviViaLauncher.Player.println("Security manager set");
        }

        try {
            // Exports this kernel so the server and peers can call back into it (addRmt,
            // SendArray, SendSpikesArray) once init registers it. Both lookups use the same
            // registry name, so server and pmgr refer to one remote object through two interfaces.
            // A failure here is printed and the constructor still returns normally.
            UnicastRemoteObject.exportObject(this);
            server = (RmtServer)Naming.lookup("//" + servername + "/RmiServer");
            pmgr = (RmtProcMgr)Naming.lookup("//" + servername + "/RmiServer");
            if (GalnonorMiviViaLauncher.Player != null) {
                GalnonorMiviViaLauncher.Player.println("Found Server " + servername);
            }
        } // end of try
        catch (Exception e) {
            System.out.println("RmiKernel exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * getServer().
     *
     *@return    RmtServer
     */
    public final RmtServer getServer() {
        return server;
    }

    /**
     * Kill the kernel server and the command queue.
     */
    @Override
    public final void terminate() {
        // Stops the base kernel, then the TO_SERVER queue; the null check covers the case where
        // init never created that queue.
        super.terminate();
        if (cq != null)cq.terminate();
    }
    /**
     * Token sent in the per-slot synchronisation of CreateSockets. It is taken from id when the
     * object is built, before init stores the id from the server, but AllGather_obj only tests
     * slots for null, so any non-null value serves.
     */
    Integer BarrierInteger = new Integer(this.id);
    int CounterServer = 0;


    /**
     * barrier.
     */
    @Override
    public final void barrier() {
        // The kernel barrier runs over the peer sockets, so it needs the streams that
        // CreateSockets opens; barrier_server is the RMI variant.
        barrierSocket();
    }


    /**
     * Barrier through the central server over RMI; restartRmt uses it because destroyRmt has by
     * then closed the streams that barrierSocket reads. A RemoteException is printed and the
     * method returns as if the barrier had completed.
     */
    public final void barrier_server() {
        try {
            server.barrier();
        }
        catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * runRmt.
     *
     *@param  rid  int
     *@param  t    Time
     */
    @Override
    public final void runRmt(int rid, Time t) {
        // compress runs before the step. getSimSystem is called for its effect, with its return
        // value dropped, before the static runPar call gets the group size, thread count, this
        // kernel's id and the target time.
        compress();
        getSimSystem();
        SimSystem.runPar(getGroupsize(), nthreads, getID(), t);
    }

    /**
     * Queues co on the command queue kept for peer index other; if no queue is stored at that
     * index nothing is sent. When add throws, the command is dumped to a file named with this
     * kernel's id, the stack trace to a second file, and the calling thread then sleeps 15
     * seconds.
     */
    @Override
    public final void sendCommand(int other, CommandObj co) {
        CommandQueue cq = (CommandQueue) othercqs.elementAt(other);
        if (cq != null) {
            boolean goon = true;
            while (goon) {
                try {
                    goon = false;
                    cq.add(co);
                } catch (Exception e) {
                    try {
                        System.out.println(" ... sendCommand exception " + e);
                        // For debugging
                        CommandQueue.PrintObject(co, "ErrorsCommanqueueAdd_" + getID() + ".txt");
                        // FileOutputStream truncates, so each failure replaces the previous trace
                        // in this fixed-name file.
                        PrintWriter trcstream = new PrintWriter(new FileOutputStream("CommandQueueAdd_1_Error.txt"));
                        e.printStackTrace(trcstream);
                        trcstream.close();
                        java.lang.Thread.sleep(15000);
                    } catch (Exception x) {
                        x.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Broadcasts co to each peer index from 0 to otherprocs.size() - 1 through the per-peer
     * queues; an exception escaping the loop is printed and the peers after it get nothing.
     */
    @Override
    public final void sendCommand(CommandObj co) {
        try {
            for (int p = 0; p < otherprocs.size(); p++) {
                sendCommand(p, co);
            }
        } catch (Exception e) {
            System.out.println("Failed to construct " + e.getMessage());
        }
    }

    /**
     * Tags the query with the current qid, then increments qid, sends the query to every peer the
     * same way, and then calls waitForAnswers with that id.
     */
    @Override
    public final void syncCommand(QueryCommand qc) {
        qc.setQid(qid++);
        int p = 0;

        try {
            for (; p < otherprocs.size(); ++p) {
                sendCommand(p, qc);
            }
        } catch (Exception e) {
            System.out.println("Failed to construct " + e.getMessage());
        }
        waitForAnswers(qc.getQid());
    }

    /**
     * destroyRmt.  Does the following:
     *
     * Kills the tracker.
     * barrier().
     *
     * Calls the server remove method,
     * using its own id as a parameter.
     *
     * Unexports this object unless rid is -1, then closes the sockets.
     *
     * @param  rid  int
     */
    @Override
    public final void destroyRmt(int rid) {
        // The tracker is killed first; the cast throws ClassCastException if the global tracker is
        // of another type.
        DeadlockTrackerKernel tracker = (DeadlockTrackerKernel)DeadlockTracker.tracker;
        tracker.kill();
        // The barrier must run before the sockets are closed below, since it travels over them.
        barrier();
        if (debug) {
            System.out.println("Kernels all done, killing threads");
        }
        try {
            // Deregisters this kernel from the server; a failure is printed and the teardown goes
            // on.
            server.remove(id, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // rid -1 keeps the object exported; restartRmt passes -1 for the kernels whose init hands
        // this same object to server.add again.
        if (rid != -1) {
            try { // to unbind remote obj

                // The true flag unexports even while remote calls to this object are in progress.
                boolean success = UnicastRemoteObject.unexportObject(this, true);
                if (success) {
                    if (debug) {
                        System.out.println("Unexported RMIKernel OK");
                    }
                } else {
                    System.out.println("Failed to unexport RMIKernel");
                }
            } catch (Exception e) {
                System.out.println("Unexport error " + e);
            }
        }
        // Sockets exist only at schedule indexes whose entry was non-zero; each socket is closed
        // before its two streams.
        if (bserverSocket != null) {
            try {
                for (int i = 0; i < bArraySocket.length; i++) {
                    if (bArraySocket[i] != null) {
                        bArraySocket[i].close();
                        bosArray[i].close();
                        bisArray[i].close();
                    }
                }
                bserverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // terminate also stops the TO_SERVER command queue.
        terminate();

    } // destroyRmt


    /**
     * Starts at zero and is signalled once per addRmt callback; init waits on it nprocs times, so
     * it blocks until the server has reported nprocs kernels.
     */
    Semaphore kernelAdded = new Semaphore(0);

    /**
     * addRmt.
     *
     * @param  k    int
     * @param  s    String
     * @param  ref  RmtApp
     */
    @Override
    public final void addRmt(int k, String s, RmtApp ref) {
        if (debug) {
            System.out.println("[" + id + "] RmiKernel: addRmt called");
        }
        // Signalling only after super.addRmt means whatever the base class stores for peer k is in
        // place when init's matching wait returns.
        super.addRmt(k, s, ref);
        kernelAdded.semSignal();
    }

    
    
    /**
     * Signalled once per doneRmt callback, after the base class has handled it.
     */
    Semaphore kernelDone = new Semaphore(0);

    /**
     * KernelDone.
     *
     * @param  k  int
     */
    @Override
    public final void doneRmt(int k) {
        super.doneRmt(k);
        kernelDone.semSignal();
    }

    /**
     * Signalled once per removeRmt callback, after the base class has handled it.
     */
    Semaphore kernelRemoved = new Semaphore(0);

    /**
     * KernelRemove.
     *
     * @param  k  int
     */
    @Override
    public final void removeRmt(int k) {
        super.removeRmt(k);
        kernelRemoved.semSignal();
    }

    /**
     * Host address strings of all kernels, indexed by kernel id, gathered in CreateSockets.
     */
    String[] IPs;
    /**
     * Local host address used by CreateSockets; init works with a local variable of the same name
     * instead.
     */
    InetAddress idr;
    /**
     * Listening socket on port 4500 + id + nprocs; it accepts the peers that the schedule marks
     * with negative entries.
     */
    ServerSocket bserverSocket;
    /**
     * Socket and buffered streams per AllgatherArray index; an index whose schedule entry is zero
     * keeps null in all three arrays.
     */
    Socket[] bArraySocket;
    BufferedInputStream[] bisArray;
    BufferedOutputStream[] bosArray;


    /**
     * init.
     *
     * It first calls the server add() method with the local IP
     * encoded as an int.
     *
     * It then initialises the local SimSystem, waits for all
     * processors and creates the sockets.
     *
     */
    @Override
    public final void init() {
        // Needs the server stub from the constructor. The steps depend on their order: the id from
        // server.add feeds SpikeArray and SimSystem.initialise, and the waits for nprocs addRmt
        // callbacks come before CreateSockets, whose AllGather_obj calls reach peers through
        // othercqs.
        if (debug) {
            System.out.println("RmiKernel: connecting to server");
        }
        try {
            if (debug) {
                System.out.println("RmiKernel: calling server add");
            }
            // *** generate IP

            InetAddress idr = InetAddress.getLocalHost();
            String str = idr.getHostAddress();
            String str2 = str.substring(0, str.indexOf('.'));
            byte a0 = (byte) Integer.parseInt(str2);
            str = str.substring(str.indexOf('.') + 1);
            str2 = str.substring(0, str.indexOf('.'));
            byte a1 = (byte) Integer.parseInt(str2);
            str = str.substring(str.indexOf('.') + 1);
            str2 = str.substring(0, str.indexOf('.'));
            byte a2 = (byte) Integer.parseInt(str2);
            str = str.substring(str.indexOf('.') + 1);
            byte a3 = (byte) Integer.parseInt(str);

            int IPint = a0;
            IPint = IPint << 8;
            IPint = IPint | (a1 & 0xFF);
            IPint = IPint << 8;
            IPint = IPint | (a2 & 0xFF);
            IPint = IPint << 8;
            IPint = IPint | (a3 & 0xFF);
            // *** generate IP end
            id = server.add(this, username, IPint);

            // id now holds the value server.add returned; the spike buffer and SimSystem are set
            // up with it.
            arraySpikes = new SpikeArray(id);


            // Command queue toward the server, named TO_SERVER, started here and stopped by
            // terminate.
            cq = new CommandQueue(server);
            cq.setQName("TO_SERVER");
            cq.start();

            // Start the local SimSystem

            if (GalnonorMiviViaLauncher.Player != null) {
                GalnonorMiviViaLauncher.Player.println(
                    "Initialise local SimSystem");
            }

            // getSimSystem is called for its effect before the static initialise, which receives
            // this kernel and its id.
            getSimSystem();
            SimSystem.initialise(this, id);

            if (debug) {
                System.out.println("[" + id + "]--- waiting for processors...");
            }

            // Blocks until nprocs addRmt callbacks have each signalled kernelAdded.
            for (int i = 0; i < nprocs; i++) {
                kernelAdded.semWait(this);
                if (debug) {
                    System.out.print(" " + (nprocs - i));
                }
            }

            if (debug) {
                System.out.println("[" + id + "]--- Got all processors, trying a barrier");
            }

            if (GalnonorMiviViaLauncher.Player != null) {
                GalnonorMiviViaLauncher.Player.println(
                    "Waiting on barrier");
            }

            // Made before sortIPs: a peer whose sortIPs returns first may SendArray here at once.
            AllgatherObject = new Object[nprocs];
            // sortIPs returns this kernel's schedule; only after CreateSockets has opened the
            // sockets it names can barrier and allgatherSpikes run.
            AllgatherArray = server.sortIPs(id);

            CreateSockets();

            if (GalnonorMiviViaLauncher.Player != null) {
                GalnonorMiviViaLauncher.Player.println(
                    "Done barrier");
            }

            System.out.println(
                    "Done barrier");

            TestsSocket();

            if (debug) {
                System.out.println("[" + id + "]--- Done barrier");
            }
        } // end of try
        catch (Exception e) {
            System.out.println(
                "RmiKernel exception: " +
                e.getMessage());
            e.printStackTrace();
        }
    } // init()


    /**
     * reset.
     *
     */
    @Override
    public final void reset() {
        // Broadcasts a RestartCommand carrying this kernel's id to every peer queue; no local
        // restart happens in this method.
        sendCommand(new RestartCommand(this.id));
        System.out.println("Reset Done");
    }


    /**
     * restartRmt.
     *
     * @param  k  int
     */
    @Override
    public final void restartRmt(int k) {
        // Every kernel except the highest id, nprocs - 1, tears down with rid -1 so it stays
        // exported. It then meets the others at the server barrier, reinitialises SimSystem, calls
        // kernelInit and runs init again. The highest-id kernel unexports and only joins the
        // server barrier.
        if (id != (nprocs - 1)) {
            destroyRmt(-1);
            barrier_server();
            getSimSystem();
            SimSystem.initialise(this, id);


            // ----- Rebuild infrastructure ------
            kernelInit();
            System.out.println("REBUILDING");
            init();
        }
        else {
            destroyRmt(0);
            barrier_server();
        }
    }


    /**
     * Gathers in one RMI call through the server; any exception is printed and null is returned,
     * so a caller must handle a null Vector.
     */
    public final Vector allgather_(Object o) throws ResetException {
        try {
            return server.allgather(o);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The kernel's allgather goes peer to peer through AllGather_obj rather than through the
     * server, and needs the schedule set by init.
     */
    @Override
    public final Vector allgather(Object o) throws ResetException {
        return AllGather_obj(o);
    }


    /**
     * Times 10000 calls of the base class allgather against 10000 of this class's peer-to-peer
     * version with the same Integer payload, then synchronises. A ResetException prints how far
     * the loop got and ends it by setting i to the bound.
     */
    void EventTests() {
        System.out.println("");
        System.out.println("*************************************");
        System.out.println("         Event tests");
        System.out.println("*************************************");
        System.out.println("");
        long start, end;
        Integer EventMessage = new Integer(1000000);
        Vector VecMessage = new Vector(2);

        start = System.currentTimeMillis();
        for (int i = 0; i < 10000; i++) {
            try {
                VecMessage = super.allgather(EventMessage);
            } catch (ResetException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }
        end = System.currentTimeMillis();
        System.out.println("Test 1: " + (end - start) + " ms");
        start = System.currentTimeMillis();
        for (int i = 0; i < 10000; i++) {
            try {
                VecMessage = allgather(EventMessage);
            } catch (ResetException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }
        end = System.currentTimeMillis();
        System.out.println("Test 2: " + (end - start) + " ms");

        System.out.println("tests done. bye.");

        this.barrier();
    }


    /**
     * Times 100 peer-to-peer allgather calls with the same token.
     */
    void TestAllgatherSpeed() {
        long start, end;
        Integer truc = new Integer(0);

        start = System.currentTimeMillis();
        for (int i = 0; i < 100; i++) {
            try {
                allgather(truc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        end = System.currentTimeMillis();
        System.out.println("AllgatherSpeed " + (end - start) + " ms");


        // Local arithmetic loop timed for comparison; the products wrap around in int arithmetic
        // and only the elapsed time is printed.
        int[] array = new int[10000000];
        for (int i = 0; i < 10000000; i++)
            array[i] = i + 1;
        start = System.currentTimeMillis();
        for (int j = 0; j < 10; j++) {
            for (int i = 1; i < 10000000; i++) {
                array[i] = array[i - 1] * array[i];
            }
        }
        end = System.currentTimeMillis();
        System.out.println("Multi " + (end - start) + " ms");
    }

    /**
     * The method which does the tests for pure RMI Delay.
     */
    void tests(int idTested, int RemoteObjectId) {
        // Only the kernel whose id equals idTested runs the timings; every other kernel waits in
        // barrier until the tested kernel reaches its own barrier at the end, then exits the JVM.
        if (this.id != idTested) {
            this.barrier();
            System.out.println("tests done. bye.");
            System.exit(0);
        }
        RmtApp remoteKernel;

        // The peer's stub is the destination of the command queue at index RemoteObjectId, so
        // calls on remoteKernel go straight to that kernel while calls on server go to the central
        // server.
        CommandQueue cq = (CommandQueue) othercqs.elementAt(RemoteObjectId);
        remoteKernel = (RmtApp) cq.getDest();
        long start, end;
        byte[] arrayByte;
        int[] arrayInt;
        long result;

        System.out.println("");
        System.out.println("*************************************");
        System.out.println("         Serialization tests");
        System.out.println("*************************************");
        System.out.println("");

        // Each timing block reads the clock, repeats one remote call a fixed number of times and
        // prints the elapsed milliseconds. A RemoteException prints the iteration reached and sets
        // i to the bound, ending that block while the later blocks still run.
        SerializedClass obj = new Serialized_Class();
        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                server.sendObject(obj);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println(obj.getClass().getName() + " " + (end - start) + " ms");

        obj = new ExternalizedClass();

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                server.sendObject(obj);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println(obj.getClass().getName() + " " + (end - start) + " ms");

        obj = new ExternalizedOptimalClass(true);

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                server.sendObject(obj);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println(obj.getClass().getName() + " " + (end - start) + " ms");
        ExternalizedOptimalClass serializedObject = new ExternalizedOptimalClass();

        start = System.currentTimeMillis();

        // compression is timed once, locally, with no remote call.
        serializedObject.compression();

        end = System.currentTimeMillis();
        System.out.println("COMPRESSION " + (end - start) + " ms");

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                server.call();
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("CALL " + (end - start) + " ms");

        System.out.println("");
        System.out.println("*************************************");
        System.out.println("         RMI tests");
        System.out.println("*************************************");
        System.out.println("");

        start = System.currentTimeMillis();

        // 100000 calls of server.call (TEST 1) and then of remoteKernel.call (TEST 2) compare a
        // round trip to the server with one to the peer kernel.
        for (int i = 0; i < 100000; i++) {
            try {
                server.call();
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 100000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 1: " + (end - start) + " ms");

        start = System.currentTimeMillis();

        for (int i = 0; i < 100000; i++) {
            try {
                remoteKernel.call();
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 100000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 2: " + (end - start) + " ms");

        // Byte arrays of 10, 100, 1000 and 10000 elements, filled with i & 0xFF, are each sent
        // 10000 times, to the server in TEST 3 and to the peer in TEST 4.
        arrayByte = new byte[10];
        for (int i = 0; i < 10; i++)
            arrayByte[i] = (byte) (i & 0xFF);

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                server.sendByte(arrayByte);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 3(1): " + (end - start) + " ms");

        arrayByte = new byte[100];
        for (int i = 0; i < 100; i++)
            arrayByte[i] = (byte) (i & 0xFF);

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                server.sendByte(arrayByte);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 3(2): " + (end - start) + " ms");

        arrayByte = new byte[1000];
        for (int i = 0; i < 1000; i++)
            arrayByte[i] = (byte) (i & 0xFF);

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                server.sendByte(arrayByte);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 3(3): " + (end - start) + " ms");


        arrayByte = new byte[10000];
        for (int i = 0; i < 10000; i++)
            arrayByte[i] = (byte) (i & 0xFF);

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                server.sendByte(arrayByte);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 3(4): " + (end - start) + " ms");

        arrayByte = new byte[10];
        for (int i = 0; i < 10; i++)
            arrayByte[i] = (byte) (i & 0xFF);

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                remoteKernel.sendByte(arrayByte);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 4(1): " + (end - start) + " ms");


        arrayByte = new byte[100];
        for (int i = 0; i < 100; i++)
            arrayByte[i] = (byte) (i & 0xFF);

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                remoteKernel.sendByte(arrayByte);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 4(2): " + (end - start) + " ms");


        arrayByte = new byte[1000];
        for (int i = 0; i < 1000; i++)
            arrayByte[i] = (byte) (i & 0xFF);

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                remoteKernel.sendByte(arrayByte);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 3(3): " + (end - start) + " ms");


        arrayByte = new byte[10000];
        for (int i = 0; i < 10000; i++)
            arrayByte[i] = (byte) (i & 0xFF);

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                remoteKernel.sendByte(arrayByte);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 4(3): " + (end - start) + " ms");

        // receiveByte is timed with arguments 0 to 3, 10000 calls each, on the server and then on
        // the peer; each returned array replaces arrayByte.
        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                arrayByte = server.receiveByte((byte) 0);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 5(1): " + (end - start) + " ms");

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                arrayByte = server.receiveByte((byte) 1);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 5(2): " + (end - start) + " ms");

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                arrayByte = server.receiveByte((byte) 2);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 5(3): " + (end - start) + " ms");

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                arrayByte = server.receiveByte((byte) 3);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 5(4): " + (end - start) + " ms");

        arrayByte = new byte[1000];
        for (int i = 0; i < 1000; i++)
            arrayByte[i] = (byte) (i & 0xFF);

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                arrayByte = remoteKernel.receiveByte((byte) 0);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 6(1): " + (end - start) + " ms");

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                arrayByte = remoteKernel.receiveByte((byte) 1);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 6(2): " + (end - start) + " ms");

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                arrayByte = server.receiveByte((byte) 2);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 6(3): " + (end - start) + " ms");

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                arrayByte = remoteKernel.receiveByte((byte) 3);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 6(4): " + (end - start) + " ms");

        arrayByte = new byte[1000];
        for (int i = 0; i < 1000; i++)
            arrayByte[i] = (byte) (i & 0xFF);

        arrayByte = new byte[1000];
        for (int i = 0; i < 1000; i++)
            arrayByte[i] = (byte) (i & 0xFF);

        // server.sum is timed on a 1000-byte array, 10000 calls.
        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                result = server.sum(arrayByte);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 7: " + (end - start) + " ms");

        // The int blocks repeat the byte pattern: sendInt with 10 to 10000 elements to the server
        // (TEST 8) and the peer (TEST 9), receiveInt with arguments 0 to 3 (TEST 10 and 11), then
        // sum over 1000 ints holding 0 to 999.
        arrayInt = new int[10];
        for (int i = 0; i < 10; i++)
            arrayInt[i] = (int) (i & 0xFF);

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                server.sendInt(arrayInt);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 8(1): " + (end - start) + " ms");

        arrayInt = new int[100];
        for (int i = 0; i < 100; i++)
            arrayInt[i] = (int) (i & 0xFF);

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                server.sendInt(arrayInt);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 8(2): " + (end - start) + " ms");

        arrayInt = new int[1000];
        for (int i = 0; i < 1000; i++)
            arrayInt[i] = (int) (i & 0xFF);

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                server.sendInt(arrayInt);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 8(3): " + (end - start) + " ms");

        arrayInt = new int[10000];
        for (int i = 0; i < 10000; i++)
            arrayInt[i] = (int) (i & 0xFF);

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                server.sendInt(arrayInt);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 8(3): " + (end - start) + " ms");

        arrayInt = new int[10];
        for (int i = 0; i < 10; i++)
            arrayInt[i] = (int) (i & 0xFF);

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                remoteKernel.sendInt(arrayInt);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 9(1): " + (end - start) + " ms");


        arrayInt = new int[100];
        for (int i = 0; i < 100; i++)
            arrayInt[i] = (int) (i & 0xFF);

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                remoteKernel.sendInt(arrayInt);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 9(2): " + (end - start) + " ms");


        arrayInt = new int[1000];
        for (int i = 0; i < 1000; i++)
            arrayInt[i] = (int) (i & 0xFF);

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                remoteKernel.sendInt(arrayInt);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 9(3): " + (end - start) + " ms");


        arrayInt = new int[10000];
        for (int i = 0; i < 10000; i++)
            arrayInt[i] = (int) (i & 0xFF);

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                remoteKernel.sendInt(arrayInt);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 9(4): " + (end - start) + " ms");

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                arrayInt = server.receiveInt((byte) 0);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 10(1): " + (end - start) + " ms");

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                arrayInt = server.receiveInt((byte) 1);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 10(2): " + (end - start) + " ms");

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                arrayInt = server.receiveInt((byte) 2);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 10(3): " + (end - start) + " ms");

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                arrayInt = server.receiveInt((byte) 3);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 10(4): " + (end - start) + " ms");


        arrayInt = new int[1000];
        for (int i = 0; i < 1000; i++)
            arrayInt[i] = (int) (i & 0xFF);

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                arrayInt = remoteKernel.receiveInt((byte) 0);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 11(1): " + (end - start) + " ms");

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                arrayInt = remoteKernel.receiveInt((byte) 1);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 11(2): " + (end - start) + " ms");

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                arrayInt = server.receiveInt((byte) 2);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 11(3): " + (end - start) + " ms");

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                arrayInt = remoteKernel.receiveInt((byte) 3);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 11(4): " + (end - start) + " ms");

        arrayInt = new int[1000];
        for (int i = 0; i < 1000; i++)
            arrayInt[i] = (int) (i & 0xFF);

        arrayInt = new int[1000];
        for (int i = 0; i < 1000; i++)
            arrayInt[i] = (int) (i);

        start = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            try {
                result = server.sum(arrayInt);
            } catch (RemoteException e) {
                System.out.println("Reached " + i);
                e.printStackTrace();
                i = 10000;
            }
        }

        end = System.currentTimeMillis();
        System.out.println("TEST 12: " + (end - start) + " ms");

        // The tested kernel's barrier releases the kernels that waited at the start; then it exits
        // as well.
        this.barrier();

        System.out.println("tests done. bye.");

        System.exit(0);
    } // tests

    /**
     * The method which does the tests.
     */
    void tests_Library(int idTested, int RemoteObjectId) {
        // Kernels other than idTested pass a barrier first. The tested one builds a
        // SpikeDestMethod locally, makes one call on the peer's stub, then meets the others at the
        // barrier; an exception from the call or the barrier is printed.
        if (this.id != idTested) {
            this.barrier();
            System.out.println("tests done. bye.");
        }
        RmtApp remoteKernel;

        CommandQueue cq = (CommandQueue) othercqs.elementAt(RemoteObjectId);
        remoteKernel = (RmtApp) cq.getDest();
        System.out.println("ID: " + idTested + " trying to build Holger_modules.module.destmethod.SpikeDestMethod on " + idTested);
        new SpikeDestMethod();
        System.out.println("ID: " + idTested + " trying to build Holger_modules.module.destmethod.SpikeDestMethod on " + RemoteObjectId);
        try {
            remoteKernel.call();
            this.barrier();

            System.out.println("tests done. bye.");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    } // tests_Library

    /**
     * Remote entry point of AllGather_obj. A peer passes its whole slot array, and each non-null
     * entry is copied only into a slot still null, so values already here are kept. It runs on an
     * RMI thread and blocks while AllGather_obj holds the monitor, which wait releases; notify
     * then wakes the waiter, which rechecks the slot it needs.
     */
    @Override
    public final void SendArray(Object[] Array) throws RemoteException {
        try {
            synchronized (AllgatherObject) {
                for (int i = 0; i < Array.length; i++) {
                    if (Array[i] != null) {
                        if (AllgatherObject[i] == null) {
                            AllgatherObject[i] = Array[i];
                        }
                    }
                }
                AllgatherObject.notify();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *@param  obj  Object
     *@return      Vector
     */
    protected Vector AllGather_obj(Object obj) {
        // Every kernel must call this the same number of times in the same order, since each call
        // blocks until its scheduled peers deliver. Example, kernel 1 with schedule {3, -1}: the
        // forward pass waits for slot 2 from kernel 2, then sends the array holding slots 1 and 2
        // to kernel 0. The backward pass waits until kernel 0 fills slot 0, then forwards the
        // array to kernel 2. The result has nprocs elements in id order.
        Vector v;

        int length = AllgatherArray.length;
        synchronized (AllgatherObject) {
            // The own value goes in this kernel's slot before anything is sent, so each outgoing
            // copy carries it.
            AllgatherObject[this.id] = obj;
            for (int i = 0; i < length; i++) {
                if (AllgatherArray[i] < 0) {
                    CommandQueue cq = (CommandQueue) othercqs.elementAt( -AllgatherArray[i] - 1);
                    // The peer stub is the destination of the command queue kept for that peer
                    // index.
                    RmtApp remoteKernel = (RmtApp) cq.getDest();
                    try {
                        // The whole array is sent, so one call passes on every slot filled so far.
                        remoteKernel.SendArray(AllgatherObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (AllgatherArray[i] > 0) {
                        // wait releases the monitor so SendArray can fill the slot; the loop
                        // rechecks because notify may wake this thread for a slot it is not
                        // waiting for.
                        while (AllgatherObject[AllgatherArray[i] - 1] == null) {
                            try {
                                AllgatherObject.wait();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // Backward pass in reverse order with the roles swapped: positive entries now get a
            // copy and negative entries are waited on.
            for (int i = length - 1; i >= 0; i--) {
                if (AllgatherArray[i] > 0) {
                    CommandQueue cq = (CommandQueue) othercqs.elementAt(AllgatherArray[i] - 1);
                    RmtApp remoteKernel = (RmtApp) cq.getDest();
                    try {
                        remoteKernel.SendArray(AllgatherObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (AllgatherArray[i] < 0) {
                        while (AllgatherObject[ -AllgatherArray[i] - 1] == null) {
                            try {
                                AllgatherObject.wait();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // Each slot is copied out and cleared to null before the monitor is released, so the
            // next call starts with empty slots for SendArray to fill.
            v = new Vector();
            for (int i = 0; i < nprocs; i++) {
                v.addElement(AllgatherObject[i]);
                AllgatherObject[i] = null;
            }
        }
        return v;
    }

    /**
     * Accepts the remote signal call and does nothing.
     */
    @Override
    public void signal() throws RemoteException {
    }

    /**
     * Listens first, learns every kernel's host address, then walks the schedule. For a positive
     * entry v it connects to peer v - 1 at that peer's listen port 4500 + (v - 1) + nprocs; for a
     * negative entry it accepts the next pending connection. Example with nprocs 4: kernel 2
     * listens on 4506, and a kernel holding entry 3 connects to 4506.
     */
    public final void CreateSockets() {
        try {
            // A listen failure ends the JVM with status 1.
            bserverSocket = new ServerSocket(4500 + id + nprocs);
        } catch (IOException e) {
            System.err.println("Could not listen on port: " + (4500 + id + nprocs));
            e.printStackTrace();
            System.exit(1);
        }

        try {
            idr = InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        String str = idr.getHostAddress();
        // Gathers each kernel's host address string, indexed by kernel id; the server socket
        // already exists, so peers can connect as soon as they have the addresses.
        Vector v = AllGather_obj(str);

        IPs = new String[v.size()];
        for (int i = 0; i < IPs.length; i++) {
            IPs[i] = (String) (String) v.elementAt(i);
        }

        bArraySocket = new Socket[AllgatherArray.length];
        bosArray = new BufferedOutputStream[AllgatherArray.length];
        bisArray = new BufferedInputStream[AllgatherArray.length];

        for (int i = 0; i < AllgatherArray.length; i++) {
            try {
                if (AllgatherArray[i] > 0) {
                    bArraySocket[i] = new Socket(IPs[AllgatherArray[i] - 1], 4500 + AllgatherArray[i] - 1 + nprocs);
                    // 100-byte buffers on both streams; allgatherSpikes and barrierSocket flush
                    // after each message.
                    bosArray[i] = new BufferedOutputStream(bArraySocket[i].getOutputStream(), 100);
                    bisArray[i] = new BufferedInputStream(bArraySocket[i].getInputStream(), 100);
                }
                else if (AllgatherArray[i] < 0) {

                    bArraySocket[i] = bserverSocket.accept();
                    bosArray[i] = new BufferedOutputStream(bArraySocket[i].getOutputStream(), 100);
                    bisArray[i] = new BufferedInputStream(bArraySocket[i].getInputStream(), 100);
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An AllGather_obj with the BarrierInteger token after each slot keeps all kernels
            // stepping through the schedule together; this needs every kernel's schedule to have
            // the same length, and the returned Vector is discarded.
            this.AllGather_obj(BarrierInteger);
        }

        // Barrier flags, one per kernel id, start false; barrierSocket clears them again after
        // each use.
        arrayBarrierSocket = new boolean[nprocs];
        for (int i = 0; i < nprocs; i++) {
            arrayBarrierSocket[i] = false;
        }
    }

    /**
     * Working spike buffer: nprocs sections in kernel-id order, each a base-128 length prefix (low
     * 7 bits first, high bit set when another byte follows) then that many data bytes. A section
     * of length zero is the single byte 0, so a buffer with no spikes is nprocs zero bytes, as
     * decode leaves it.
     */
    byte[] ArrayOfSpikes = new byte[0];
    /**
     * One flag per kernel id, set in barrierSocket when that kernel's reply has been read.
     */
    boolean[] arrayBarrierSocket;

    /**
     * Replaces ArrayOfSpikes with a buffer in which only this kernel's section holds data, and
     * every other section is a single zero byte. size starts as the data length from getSize,
     * gains one per prefix byte beyond the first, and the array then adds one byte per section.
     * Example with nprocs 4, id 2 and 14 data bytes: 14 + 4 = 18 bytes, laid out as 0, 0, 14, the
     * 14 data bytes, then 0.
     */
    private final void convert(SpikeArray spikes) {
        int size = 0;
        int finalinc = spikes.getSize();
        size += finalinc;

        // one empty length byte per preceding process
        int inc = this.id;

        // Counts extra prefix bytes: a length of 300 needs two bytes, 0xAC and 0x02, so size grows
        // by one.
        for (int compk = finalinc; (compk & ~0x7F) != 0; compk >>>= 7) {
            size++;
        }

        ArrayOfSpikes = new byte[size + nprocs];

        int compk = finalinc;
        // Writes the prefix at offset id, 7 bits per byte with the continuation bit on all but the
        // last; inc ends just after it, where fill puts the data.
        while ((compk & ~0x7F) != 0) {
            byte b = (byte) ((compk & 0x7F) | 0x80);
            ArrayOfSpikes[inc++] = b;
            compk >>>= 7;
        }
        ArrayOfSpikes[inc++] = (byte) compk;

        // Fill method for SpikeArray
        spikes.fill(ArrayOfSpikes, inc);
    }

    /**
     * Merges another kernel's buffer into ArrayOfSpikes section by section, taking an incoming
     * section only where it is non-empty and the local one empty, so local data is never replaced.
     * The first loop sizes the result and the second copies. Example, nprocs 3: local [14, 14
     * bytes, 0, 0] with incoming [0, 0, 14, 14 bytes] adds 15 - 1 = 14 bytes, giving 31. Both
     * buffers must hold nprocs well-formed sections.
     */
    private final void include(byte[] byteArray) {
        int inc1 = 0;
        int inc2 = 0;
        int former_inc = 0;
        int totaltoAdd = 0;

        for (int k = 0; k < nprocs; k++) {
            former_inc = inc1;
            // Decodes the base-128 prefix of the incoming section, then that of the local section.
            byte b1 = byteArray[inc1++];
            int i1 = b1 & 0x7F;
            for (int shift = 7; ((b1 & 0x80) != 0); shift += 7) {
                b1 = byteArray[inc1++];
                i1 |= (b1 & 0x7F) << shift;
            }
            byte b2 = ArrayOfSpikes[inc2++];
            int i2 = b2 & 0x7F;
            for (int shift = 7; ((b2 & 0x80) != 0); shift += 7) {
                b2 = ArrayOfSpikes[inc2++];
                i2 |= (b2 & 0x7F) << shift;
            }

            // Skips each section's data; inc1 - former_inc is then the full incoming section size,
            // prefix included.
            inc1 += i1;
            inc2 += i2;

            if (i1 != 0 && i2 == 0) {
                // The local empty section is one zero byte, so the result grows by the incoming
                // section size minus that byte.
                totaltoAdd += (inc1 - former_inc) - 1;
            }
        }
        byte[] TempArray = new byte[ArrayOfSpikes.length + totaltoAdd];
        for (int i = 0; i < TempArray.length; i++) {
            TempArray[i] = 0;
        }

        former_inc = 0;
        inc2 = 0;
        inc1 = 0;
        int i2 = 0;
        int i1 = 0;
        byte b2 = 0;
        byte b1 = 0;
        int inc3 = 0;

        for (int k = 0; k < nprocs; k++) {
            former_inc = inc1;
            b1 = byteArray[inc1++];
            i1 = b1 & 0x7F;
            for (int shift = 7; ((b1 & 0x80) != 0); shift += 7) {
                b1 = byteArray[inc1++];
                i1 |= (b1 & 0x7F) << shift;
            }
            int former_inc2 = inc2;
            b2 = ArrayOfSpikes[inc2++];
            i2 = b2 & 0x7F;
            for (int shift = 7; ((b2 & 0x80) != 0); shift += 7) {
                b2 = ArrayOfSpikes[inc2++];
                i2 |= (b2 & 0x7F) << shift;
            }

            inc1 += i1;
            inc2 += i2;

            // The incoming section is copied whole, prefix included, in place of the local zero
            // byte.
            if (i1 != 0 && i2 == 0) {
                System.arraycopy(byteArray, former_inc, TempArray, inc3, inc1 - former_inc);
                inc3 += inc1 - former_inc;
            }
            else {
                // Otherwise the local section is copied whole, whether it holds data or both are
                // empty.
                System.arraycopy(ArrayOfSpikes, former_inc2, TempArray, inc3, inc2 - former_inc2);
                inc3 += inc2 - former_inc2;
            }
        }
        ArrayOfSpikes = TempArray;
    }

    /**
     * Splits ArrayOfSpikes into nprocs SpikeArrays in kernel-id order, each decode call returning
     * the offset where the next section starts. It then resets the buffer to nprocs zero bytes,
     * the all-empty encoding, ready for the next convert or include.
     */
    public Vector decode() {
        Vector v = new Vector();
        int inc = 0;
        for (int k = 0; k < nprocs; k++) {
            SpikeArray spk = new SpikeArray();
            inc = spk.decode(ArrayOfSpikes, inc);
            v.addElement(spk);
        }
        ArrayOfSpikes = new byte[nprocs];
        for (int i = 0; i < nprocs; i++) {
            ArrayOfSpikes[i] = 0;
        }

        return v;
    }

    /**
     * Exercises convert, include and decode locally by pretending to be each id in turn; process 1
     * is left without spikes so an empty entry is merged as well. Returns the decoded entries.
     */
    private Vector TestCompressionSpikes() {
        // Kernel 0's section holds one spike; each later kernel's section is built with id set to
        // i, so convert places it at position i.
        SpikeArray spikes = new SpikeArray(0);
        spikes.addSpike(99, 9999L, (short) 9);
        this.convert(spikes);

        for (int i = 1; i < nprocs; i++) {
            spikes = new SpikeArray(i);
            if (i != 1) {
                spikes.addSpike(i, i * i, (short) i);
            }

            // id is switched so convert writes section i and is restored before include; ByteArray
            // holds the accumulated buffer because convert replaces ArrayOfSpikes.
            this.id = i;
            byte[] ByteArray = ArrayOfSpikes;
            this.convert(spikes);
            this.id = 0;
            byte[] TempArray = ArrayOfSpikes;

            ArrayOfSpikes = ByteArray;
            this.include(TempArray);
        }
        return this.decode();
    }

    /**
     * Remote entry point that merges a peer's encoded spikes into ArrayOfSpikes under the
     * AllgatherObject monitor, then wakes one waiter; errors in the merge are printed and not
     * passed back to the caller.
     */
    @Override
    public final synchronized void SendSpikesArray(byte[] Spikes) throws RemoteException {
        synchronized (AllgatherObject) {
            try {
                this.include(Spikes);
                AllgatherObject.notify();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports whether section i of ArrayOfSpikes is empty by skipping sections 0 to i - 1 and
     * testing the first prefix byte, which is 0 only for length zero. With i = 2 the increment
     * makes i 3; the loop body runs for 2 and 1, skipping two sections, and stops at 0.
     */
    final boolean CheckSpikesArrayEmpty(int i) {
        int inc = 0;

        i++;
        while (--i > 0) {
            byte b = ArrayOfSpikes[inc++];
            int finalinc = b & 0x7F;
            for (int shift = 7; ((b & 0x80) != 0); shift += 7) {
                b = ArrayOfSpikes[inc++];
                finalinc |= (b & 0x7F) << shift;
            }
            inc += finalinc;
        }

        if (ArrayOfSpikes[inc] == 0) {
            return true;
        }
        return false;
    }

    /**
     * Reads one base-128 length: bytes 0xAC then 0x02 give 44 + (2 << 7) = 300. End of stream, a
     * fifth byte that still has its continuation bit set, or a fifth byte that sets the sign bit
     * raises an exception instead of returning a value.
     */
    private static int readVarint(BufferedInputStream in) throws IOException {
        int b = in.read();
        if (b == -1) {
            throw new EOFException();
        }
        int value = b & 0x7F;
        for (int shift = 7; ((b & 0x80) != 0); shift += 7) {
            if (shift > 28) {
                throw new IOException("Malformed length prefix");
            }
            b = in.read();
            if (b == -1) {
                throw new EOFException();
            }
            value |= (b & 0x7F) << shift;
        }
        if (value < 0) {
            throw new IOException("Malformed length prefix");
        }
        return value;
    }

    /**
     * Reads one message: a base-128 length, then exactly that many bytes in reads of at most 100,
     * looping because read may return fewer bytes than asked. The output buffer starts at no more
     * than 100 bytes and grows as data arrives, instead of being sized from the prefix. The bytes
     * are checked before return, since include expects nprocs well-formed sections.
     */
    private byte[] readSpikes(BufferedInputStream in) throws IOException {
        int length = readVarint(in);
        int BUFFER_SIZE = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, BUFFER_SIZE));
        byte[] buffer = new byte[BUFFER_SIZE];
        int remaining = length;
        while (remaining > 0) {
            int bytesRead = in.read(buffer, 0, Math.min(remaining, BUFFER_SIZE));
            if (bytesRead == -1) {
                throw new EOFException();
            }
            out.write(buffer, 0, bytesRead);
            remaining -= bytesRead;
        }
        byte[] spikes = out.toByteArray();
        checkSpikes(spikes);
        return spikes;
    }

    /**
     * Verifies nprocs sections whose prefixes are complete, at most five bytes, non-negative and
     * no longer than the bytes left; bytes after the last section are not examined. Example with
     * nprocs 2: [3, a, b, c, 0] passes, while [5, a, b] fails because 5 exceeds the 2 bytes left.
     */
    private void checkSpikes(byte[] spikes) throws IOException {
        int inc = 0;
        for (int k = 0; k < nprocs; k++) {
            if (inc >= spikes.length) {
                throw new IOException("Truncated spike array");
            }
            byte b = spikes[inc++];
            int size = b & 0x7F;
            for (int shift = 7; ((b & 0x80) != 0); shift += 7) {
                if (inc >= spikes.length || shift > 28) {
                    throw new IOException("Malformed spike array");
                }
                b = spikes[inc++];
                size |= (b & 0x7F) << shift;
            }
            if (size < 0 || size > spikes.length - inc) {
                throw new IOException("Malformed spike array");
            }
            inc += size;
        }
    }

    /**
     * Spike exchange over the sockets along the schedule, like AllGather_obj. The forward pass
     * writes the current buffer to negative entries and reads and merges from positive ones; the
     * backward pass reverses order and roles, and decode then yields one SpikeArray per kernel and
     * clears the buffer. Every kernel must call it at the same point, since each read blocks until
     * the peer writes. A message is the buffer length as a base-128 prefix, then the buffer.
     */
    public final Vector allgatherSpikes(SpikeArray spikes) {
        this.convert(spikes);
        byte[] TempArray = new byte[0];
        int length;

        for (int i = 0; i < AllgatherArray.length; i++) {
            if (AllgatherArray[i] < 0) {
                try {
                    int k = 0;
                    // Length prefix of the whole buffer, low 7 bits first.
                    for (k = ArrayOfSpikes.length; (k & ~0x7F) != 0; k >>>= 7) {
                        byte b = (byte) ((k & 0x7F) | 0x80);
                        bosArray[i].write(b);
                    }
                    bosArray[i].write((byte) k);

                    // Writes full 100-byte chunks while more than 100 bytes remain, then the rest:
                    // 250 bytes go out as 100, 100 and 50, and exactly 100 go out as a single
                    // write of 100.
                    for (k = 0; k < ArrayOfSpikes.length - 100; k += 100) {
                        bosArray[i].write(ArrayOfSpikes, k, 100);
                    }
                    bosArray[i].write(ArrayOfSpikes, k, ArrayOfSpikes.length - k);
                    // flush pushes the message out of the 100-byte stream buffer so the peer's
                    // blocking read can finish.
                    bosArray[i].flush();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else if (AllgatherArray[i] > 0) {
                try {
                    TempArray = readSpikes(bisArray[i]);
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                // The received buffer is merged at once, so what this kernel forwards later
                // already contains it.
                this.include(TempArray);
            }
        }
        for (int i = AllgatherArray.length - 1; i >= 0; i--) {
            if (AllgatherArray[i] > 0) {
                try {
                    int k = 0;
                    for (k = ArrayOfSpikes.length; (k & ~0x7F) != 0; k >>>= 7) {
                        byte b = (byte) ((k & 0x7F) | 0x80);
                        bosArray[i].write(b);
                    }
                    bosArray[i].write((byte) k);

                    for (k = 0; k < ArrayOfSpikes.length - 100; k += 100) {
                        bosArray[i].write(ArrayOfSpikes, k, 100);
                    }
                    bosArray[i].write(ArrayOfSpikes, k, ArrayOfSpikes.length - k);
                    bosArray[i].flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (AllgatherArray[i] < 0) {
                try {
                    TempArray = readSpikes(bisArray[i]);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Backward pass: data from negative entries is read and merged, so the final
                // buffer holds every section before decode.
                this.include(TempArray);
            }
        }
        Vector v = this.decode();
        return v;
    }

    /**
     * Socket barrier over the forward order of the schedule only. For a negative entry this kernel
     * waits for one request byte from that peer and answers with its own id + 1 as a base-128
     * number. For a positive entry it sends 0 requests and reads replies until that peer's flag is
     * set.
     */
    private final void barrierSocket() {
        int idread = -1;
        for (int i = 0; i < AllgatherArray.length; i++) {
            if (AllgatherArray[i] < 0) {
                try {
                    // The request byte's value is ignored; its arrival is the signal.
                    bisArray[i].read();
                    int ID = this.id + 1;

                    for (; (ID & ~0x7F) != 0; ID >>>= 7) {
                        byte b = (byte) ((ID & 0x7F) | 0x80);
                        bosArray[i].write(b);
                    }
                    bosArray[i].write((byte) ID);
                    bosArray[i].flush();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else if (AllgatherArray[i] > 0) {
                // A reply naming another kernel sets that kernel's flag instead, and another
                // request is sent. idread starts at -1, so if the first read fails the range check
                // is false and no flag is set.
                while (!arrayBarrierSocket[AllgatherArray[i] - 1]) {
                    try {

                        bosArray[i].write(0);
                        bosArray[i].flush();

                        idread = readVarint(bisArray[i]);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (idread >= 1 && idread <= arrayBarrierSocket.length) {
                        arrayBarrierSocket[idread - 1] = true;
                    }
                }
            }
        }
        // Flags are cleared at the end so the next barrier starts from all false.
        for (int i = 0; i < nprocs; i++) {
            this.arrayBarrierSocket[i] = false;
        }
    }

    /**
     * Reads the clock and discards the result; init calls it once the sockets are set up.
     */
    private final void TestsSocket() {
        System.currentTimeMillis();
    }
}
