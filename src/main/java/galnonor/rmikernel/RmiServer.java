/*
 * Runs the master RMI object that kernels register with through add. Each kernel gets an id that
 * indexes parallel vectors of stubs, names, IP addresses, gone flags and barrier counts, plus its
 * own started CommandQueue, through which the server sends AddCommand, RestartCommand and
 * broadcast commands. The collectives all depend on ntot, which main reads from the first argument
 * before the object is built. A blocking barrier and an IP-based exchange schedule share one
 * arrival counter and this object's monitor, while allgather is handed to an AllgatherV. remove
 * blocks each leaving kernel until all have left, then resets every table.
 */
package galnonor.rmikernel;

import MiscTests.SerializedClass;

import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import galnonor.iface.Time;
import galnonor.kernel.AddCommand;
import galnonor.kernel.CommandObj;
import galnonor.kernel.CommandQueue;
import galnonor.kernel.ProcManager;
import galnonor.kernel.RestartCommand;
import galnonor.kernel.RmtApp;
import galnonor.kernel.RmtProc;
import galnonor.kernel.RmtProcMgr;

/*Master RMI server code.  Dispatches commands to the registered
    application kernels.
    */
public final class RmiServer extends UnicastRemoteObject implements RmtServer, RmtProcMgr
{

  private String name;
  /**
   * names, VIPAddress, gone, barrier_counts and cqs grow with apps, so one id names the same
   * kernel in each; add and remove must keep them in step.
   */
  private Vector names = new Vector();
  private Vector VIPAddress = new Vector();
  private Vector gone = new Vector();
  private int numFinished = 0;
  /**
   * Arrival counter shared by barrier() and sortIPs; sortIPs calls barrier() itself, which only
   * works because the last arrival has already reset this to zero.
   */
  private int narrived = 0;
  /**
   * Static so main can set it from args[0] before the constructor sizes VAllGather and
   * syncBarrier; it is also the arrival count every blocking collective waits for.
   */
  public static int ntot = 0;
  Vector apps = new Vector(); //index into this will be proc's id, also!!!
  private Vector barrier_counts = new Vector(10, 10);
  /**
   * -1 means no barrier(int) round is open; the first arrival of a round loads it with
   * apps.size(), the number of slots still to be counted.
   */
  private int barrier_count = -1;
  Integer Monitor1 = new Integer(0);
  Integer Monitor2 = new Integer(0);
  private static boolean debug = false;

  Vector cqs = new Vector();
  ProcManager pm = new ProcManager();

  public final synchronized ProcManager getProcManager()throws RemoteException {
    return pm;
  }

  /**
   * Non-blocking counterpart of barrier(): it only counts, and kernels learn the round is over
   * when a RestartCommand reaches their queue. With three slots, the first call opens the round at
   * 3 and the first calls from 0, 1 and 2 lower it to 2, 1 and 0, at which point restarts are
   * queued and every count drops back to 0.
   */
  public final synchronized void barrier(int rid) throws RemoteException {
    if(debug) System.out.println("--- SERVER GOT BARRIER FROM " + rid);
    int bval = ((Integer) barrier_counts.elementAt(rid)).intValue();
    bval++;
    if(debug) System.out.println("--- SERVER BVAL = " + bval);
    barrier_counts.setElementAt(new Integer(bval), rid);
    if(barrier_count == -1) barrier_count = apps.size();
    // A repeat call from the same kernel within one round raises its count past 1 without lowering
    // barrier_count.
    if(bval == 1) {
      barrier_count--;
    }
    if(barrier_count == 0) {
      if(debug) System.out.println("--- SERVER BARRIER DONE< RESTARTINGl ");
      // Slots marked gone get no RestartCommand, but every slot's count, gone or not, is lowered
      // by one.
      for(int i=0; i<apps.size(); i++) {
        if(((Boolean) gone.elementAt(i)).booleanValue() == false) {
          try {
            ((CommandQueue) cqs.elementAt(i)).add(new RestartCommand(i));
          }catch(Exception e) {
            System.out.println("server barrier exception " + e);
          }
        }
        barrier_counts.setElementAt(new Integer(((Integer) barrier_counts.elementAt(i)).intValue()-1), i);
      }
      barrier_count = -1;
    }else {
      if(debug) System.out.println("--- SERVER COUNT ==" + barrier_count);
    }
    if(debug) System.out.println("--- SERVER LEAVING BARRIER FROM " + rid);
  }

  /**
   * These forward to whatever pm currently holds; remove swaps in a new ProcManager once every
   * kernel has finished.
   */
  public final RmtProc getProcessor(int i)throws RemoteException {
    return pm.getProcessor(i);
  }
  public final void setSleeping(RmtProc p) throws RemoteException{
    pm.setSleeping(p);
  }
  public final void setRunning(RmtProc p, Time rw) throws RemoteException{
    pm.setRunning(p,rw);
  }
  public final void setStopped(RmtProc p) throws RemoteException{
    pm.setStopped(p);
  }
  public final Time getMinTime() throws RemoteException{
    return pm.getMinTime();
  }
  public final void setMinTime(Time t) throws RemoteException{
    pm.setMinTime(t);
  }
  public final void updateMinTime(Time rw) throws RemoteException {
    pm.updateMinTime(rw);
  }
  public final void calcMinTime() throws RemoteException {
    pm.calcMinTime();
  }
  /*add an application kernel*/
  public final synchronized int add(RmtApp obj, String name, int IPAddress) throws RemoteException {

    int id = -1;
    boolean expanded = true;
    System.out.println("there " + id);
    for (int i=0 ; i<apps.size() ; i++) {
      // Identity comparison holds because gone only ever stores the Boolean.TRUE and Boolean.FALSE
      // constants; the first gone slot wins and setting i to apps.size() ends the search.
      if (gone.elementAt(i) == Boolean.TRUE) {
        id = i;
        i = apps.size();
        expanded = false;
      }
    }
    System.out.println("there " +   id);
    // With no gone slot the kernel is appended, so its id is the new last index; otherwise every
    // table is overwritten at the reused id and its barrier count restarts at 0.
    if (expanded) {
      apps.addElement(obj);
      names.addElement(name);
      VIPAddress.addElement( new Integer( IPAddress));
      gone.addElement(Boolean.FALSE);
      barrier_counts.addElement(new Integer(0));
      id = apps.size() - 1;
    }
    else {
      apps.setElementAt(obj, id);
      names.setElementAt(name, id);
      VIPAddress.setElementAt( new Integer( IPAddress), id);
      gone.setElementAt(Boolean.FALSE, id);
      barrier_counts.setElementAt(new Integer(0), id);
    }
    System.out.println("there alpha " + id);
    // A fresh queue replaces the one of a reused slot, which remove terminated when it marked the
    // slot gone.
    CommandQueue cq = new CommandQueue(obj);
    if (expanded) cqs.addElement(cq);
    else cqs.setElementAt(cq, id);
    cq.setQName("FROMSERVER");
    cq.start();
    System.out.println("there beta " + id);
    if(debug) System.out.println("Server add: bcasting other names");
    // The newcomer first learns the name and stub of every other slot through its own queue, slots
    // marked gone included.
    for(int i=0; i<apps.size(); i++) {
      try {
        if(i != id) {
          cq.add(new AddCommand(i, (String)names.elementAt(i), (RmtApp)apps.elementAt(i)));
        }
      }catch(Exception e) {
        System.out.println("Exception during add1 \n" + e.getMessage());
      }
    }
    System.out.println("there gamma " + id);
    if(debug) System.out.println("Server add: bcasting new names");
    // Then every queue, the newcomer's too, is told about the new id; a failing add is printed and
    // the loop goes on.
    for(int i=0; i<apps.size(); i++) {
      try {
        ((CommandQueue)cqs.elementAt(i)).add(new AddCommand(id, name, obj));
      }catch(Exception e) {
        System.out.println("Exception during add2 \n" + e.getMessage());
      }
    }
    System.out.println("there delta " + id);
    if(debug) System.out.println("Server add: done");
    return id;
  }

  /**
   * Calls doneRmt directly on each stub rather than through the queues, one after another while
   * holding this object's lock.
   */
  public final synchronized void done(int id, RmtApp obj) throws RemoteException {
    System.out.println("Server done called from " + id);
    for(int i=0; i<apps.size(); i++) {
      try {
        ((RmtApp)apps.elementAt(i)).doneRmt(id);
      }catch(Exception e) {
        System.out.println("Exception " + e + " at server end");
      }
    }
  }

  /*remove an application kernel*/
  public final synchronized void remove(int id, RmtApp obj) throws RemoteException {
    if(debug) System.out.println("Server remove called");
    // The last of apps.size() callers clears every table, builds a new ProcManager and wakes the
    // earlier callers; until then each caller waits on this object's monitor.
    numFinished++;
    gone.setElementAt(Boolean.TRUE, id);
    ((CommandQueue) cqs.elementAt(id)).terminate();
    if (numFinished == apps.size()) {
      System.out.println("Finished all!");
      apps = new Vector();
      names = new Vector();
      VIPAddress = new Vector();
      gone = new Vector();
      numFinished = 0;
      barrier_counts = new Vector();
      barrier_count = -1;
      cqs = new Vector();
      try {
        pm = new ProcManager();
      }catch(Exception e) {
        e.printStackTrace();
      }
      notifyAll();
    }
    else {
      try {
        // This wait shares the monitor with barrier() and sortIPs, so their notifyAll calls also
        // wake it.
        wait();
      }catch(Exception ecp) {
        ecp.printStackTrace();
      }
      if(debug) System.out.println("Finished " + numFinished + " of " + apps.size());
    }
  }

  /**
   * Not synchronized: it walks the current cqs, and any queue whose add throws is skipped without
   * a message.
   */
  public final void command(CommandObj co) {
    System.out.println("SERVER: Executing command " + co.toString());
    for(int i=0; i<apps.size(); i++) {
      try {
        ((CommandQueue)cqs.elementAt(i)).add(co);
      }catch(Exception e) {
      }
    }
  }

  public RmiServer(String s) throws RemoteException {
    super();
    name = s;
    // Both collectives are sized from the static ntot, which main sets before constructing this
    // object.
    VAllGather = new AllgatherV(ntot);
    syncBarrier = new Barrier(ntot);
    try {
      pm = new ProcManager();
    }catch(Exception e) {
      e.printStackTrace();
    }
  }

  public static void main(String[] args) {
    // Create and install a security manager
    RMISecurityManager tsm = new RMISecurityManager();
    System.setSecurityManager(tsm);
    if(debug) System.out.println("RmiServer main started");

    // A missing or non-numeric first argument throws here, before anything is bound.
    ntot = Integer.valueOf(args[0]).intValue();

    String port = "1099";

    // Only exactly two arguments change the port; any other count keeps 1099.
    if(args.length == 2)
    {
      System.out.println("...Using port " + args[1]);

      port = args[1];
    }

    try {
      if(debug) System.out.println("Trying to make RmiServer");
      RmiServer obj = new RmiServer("RmiServer");
      // With no host before the colon, the name refers to a registry on the local machine at the
      // chosen port.
      String rebind = "//:" + port + "/RmiServer";
      System.out.println("Rebinding to " + rebind);

      Naming.rebind(rebind,obj);

      System.out.println("RmiServer bound in registry");
    } catch (Exception e) {
      System.out.println("RmiServer err: " + e.getMessage());
      e.printStackTrace();
    }
  }


  public final void destroy(){
  }

  //server blocks each kernel as it arrives; unblocks when all arrived
  public final synchronized void barrier() throws RemoteException{
    narrived++;
    // Resetting before the waiters resume lets the same counter start the next round at once.
    if (narrived == ntot) {
      notifyAll();
      narrived = 0;
    }
    else
      try {
        wait();
      } catch (InterruptedException e) {
        System.out.println("Error " + narrived);

        e.printStackTrace();
      }
  }

  AllgatherV VAllGather;

  /**
   * Every kernel calls this with its id; the last arrival builds the schedule and wakes the
   * others, and each returns column id, one entry per exchange step.
   */
  public final int[] sortIPs(int id) throws RemoteException {
    synchronized (this) {
      narrived++;
      if (narrived == ntot) {
        AllgatherArray = sortIPs_();
        notifyAll();
        narrived = 0;

        int[] sequence = new int [AllgatherArray.length];
        for(int i=0;i<AllgatherArray.length;i++)
        {
          sequence[i] = AllgatherArray[i][id];
        }

        // The counter is already zero, so this nested barrier() counts ntot fresh arrivals; it
        // keeps this caller from clearing AllgatherArray until every caller has copied its column,
        // and its wait releases the monitor so woken callers can proceed.
        this.barrier();
        AllgatherArray = null;
        String str = new String(id + " : ");
        for(int i=0;i<sequence.length;i++)
        {
          str = str + sequence[i];
          str = str + " ";
        }
        System.out.println(str);
        return sequence;
      }
      else try
      {
        this.wait();

        // Woken callers copy their column before joining the barrier, while AllgatherArray is
        // still set.
        int[] sequence = new int [AllgatherArray.length];
        for(int i=0;i<AllgatherArray.length;i++)
        {
          sequence[i] = AllgatherArray[i][id];
        }
        this.barrier();

         String str = new String(id + " : ");
        for(int i=0;i<sequence.length;i++)
        {
          str = str + sequence[i];
          str = str + " ";
        }
        System.out.println(str);

        return sequence;
      }
      catch (InterruptedException e)
      {
        System.out.println("Error " + narrived);
        e.printStackTrace();
        // An interrupted wait returns null without joining the following barrier.
        return null;
      }
    }
  }

  int[][] AllgatherArray; // index1 must be ntot
  /**
   * Delegates to the shared AllgatherV, so each caller blocks until ntot objects have arrived; an
   * exception is printed and null returned.
   */
  public final Vector allgather(Object o) throws RemoteException {
    Vector result = null;
    try {
      result = VAllGather.gather(o);
    }catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  // pour microAppTests

  byte[][] ByteArray = new byte[4][];
  int[][] IntArray = new int[4][];

  public void startTests() throws RemoteException
  {

    // receiveByte and receiveInt pick one of these four sizes with an index 0 to 3, so until this
    // runs they return null.
    ByteArray[0] = new byte[10];
    ByteArray[1] = new byte[100];
    ByteArray[2] = new byte[1000];
    ByteArray[3] = new byte[10000];

    IntArray[0] = new int[10];
    IntArray[1] = new int[100];
    IntArray[2] = new int[1000];
    IntArray[3] = new int[10000];
  }
  public void call() throws RemoteException
  {
    return;
  }

  public void sendByte(byte[] array) throws RemoteException
  {
    return;
  }

  public byte[] receiveByte(byte size) throws RemoteException
  {
    return ByteArray[size];
  }

  public void sendInt(int[] array) throws RemoteException
  {
    return;
  }

  public int[] receiveInt(byte size) throws RemoteException
  {
    return IntArray[size];
  }

  public void sendObject(SerializedClass obj) throws RemoteException
  {
    return;
  }

  public long sum(int[] array) throws RemoteException
  {
    // The short index covers lengths up to 32767; a long total holds the sum of 10000 ints without
    // overflow.
    short length = (short)array.length;
    long result = 0;

    for(short i=0; i<length; i++)
      result += array[i];

    return result;
  }

  public long sum(byte[] array) throws RemoteException
  {
    short length = (short)array.length;
    long result = 0;

    for(short i=0; i<length; i++)
      result += array[i];

    return result;
  }

  // pour MIPS

  // Sorts key and applies the same swaps to value

  void sort(int key[], int value[], int lo0, int hi0) {
    int lo = lo0;
    int hi = hi0;
    if (lo >= hi) {
      return;
    }
    // Bounds are inclusive, so callers pass length-1 as hi0; each swap is repeated in value so
    // every id stays beside its key.
    int mid = key[(lo + hi) >>> 1];
    while (lo < hi) {
      while (lo < hi && key[lo] < mid) {
        lo++;
      }
      while (lo < hi && key[hi] >= mid) {
        hi--;
      }
      if (lo < hi) {
        int T = key[lo];
        key[lo] = key[hi];
        key[hi] = T;
        T = value[lo];
        value[lo] = value[hi];
        value[hi] = T;
      }
    }
    if (hi < lo) {
      int T = hi;
      hi = lo;
      lo = T;
    }
    sort(key, value, lo0, lo);
    // When lo never moved from lo0 the second call starts one past it, so that call covers a
    // smaller range.
    sort(key, value, lo == lo0 ? lo+1 : lo, hi0);
  }

  /**
   * Sorts the IPs of the first ntot slots and pairs kernels step by step, one row per step.
   * Unpaired sorted positions i<j are paired when their IP difference lies in
   * (PreviousIpDifference, CurrentIpDifference], the window going (-1,1], (1,2], (2,4] and so on
   * until at most one position is still zero; i then stores j+1 and j stores -(i+1).
   */
  public int[][] sortIPs_() {
  int current_level = 0;
  int previous_level = -1;
  int nbKernels = RmiServer.ntot;

  int[] ArraySortedIP = new int[nbKernels];
  int[] ArraySortedIDs = new int[nbKernels];

  //tri rapide puis permutations des IDs

  for(int i=0;i<nbKernels;i++)
  {
    ArraySortedIDs[i] = i;
    // Reads slots 0 to ntot-1 of VIPAddress, so at least ntot kernels must have been added.
    ArraySortedIP[i] = ((Integer)VIPAddress.elementAt(i)).intValue();
  }

  sort(ArraySortedIP, ArraySortedIDs, 0, ArraySortedIP.length-1);

  // nbSteps is ceil(log2 n): 4 kernels give 2 rows, 5 give 3, a single kernel gives none.
  int nbSteps = (int) Math.ceil((Math.log(ArraySortedIP.length))/(Math.log(2)));
  int[][] ExchangeArray = new int[nbSteps][nbKernels];

  int TotalEntityToExchange = nbKernels;
  int TotalZeroes = nbKernels;
  int PreviousIpDifference = 0;
  int CurrentIpDifference = 1;
  int i,j;
  while (current_level<=nbSteps)
  {
    // make peers
    TotalZeroes = TotalEntityToExchange;
    PreviousIpDifference = -1;
    CurrentIpDifference = 1;
    while(TotalZeroes>1)
    {
      // si on n'est pas au debut
      if (previous_level>=0)
      {
        //construction du CurrentExchangeArray
        //pour tout les noeuds faire
        for(i=0;i<nbKernels-1;i++)
        {
          //recherche du premier zero dans CurrentExchangeArray
          for(;(i<nbKernels)&&(ExchangeArray[current_level][i]!=0);i++) {};
          //il y a un zero
          if(i<nbKernels)
          {
            //s'il est positif ou nul dans le previousexchangearray
            int IP1 = ExchangeArray[previous_level][i];
            // A negative previous entry means the position received a partner there; it is copied
            // forward and not offered for pairing.
            if(IP1 >=0)
            {
              //alors on parcourt le current exchange array a partir de la position suivante
              for(j=i+1;j<nbKernels;j++)
              {
                //si la position est a zero dans le current exchange array
                if(ExchangeArray[current_level][j]==0)
                {
                  //s'il est positif ou nul dans le previouslevelexchange array
                  int IP2 = ExchangeArray[previous_level][j];
                  if(IP2>=0)
                  {
                    int DiffIP = ArraySortedIP[j]-ArraySortedIP[i];
                    //si la difference est > a la precedente et <= a la current : alors on peut faire un pair a impair
                    if((DiffIP>PreviousIpDifference))
                    {
                      if(DiffIP<=CurrentIpDifference)
                      {
                        ExchangeArray[current_level][i] = j+1;
                        ExchangeArray[current_level][j] = -(i+1);
                        TotalZeroes-=2;
                        i=j;
                        j=nbKernels;
                      }
                      else
                      {
                        ExchangeArray[current_level][j] = 0;
                        i=j;
                        j=nbKernels;//sinon on supprime les marques, on passe
                      }
                    }
                  }
                  else
                  {
                      ExchangeArray[current_level][j] = ExchangeArray[previous_level][j];
                  }
                }
              }
            }
            else
            {
                 ExchangeArray[current_level][i] = ExchangeArray[previous_level][i];
            }
          }
        }
      }
      else
      {
        //premier passage
        for(i=0;i<nbKernels-1;i++)
        {
          //recherche du premier zero dans CurrentExchangeArray
          for(;(i<nbKernels)&&(ExchangeArray[current_level][i]!=0);i++) {};
          //on parcourt pis si on trouve alors on construit des paires
          for(j=i+1;j<nbKernels;j++)
          {
            //on veut la position a zero
            if(ExchangeArray[current_level][j]==0)
            {
              // With sorted IPs 10, 11, 13 the first window (-1,1] pairs 10 with 11, leaving 13
              // for a later level.
              int DiffIP = ArraySortedIP[j]-ArraySortedIP[i];
              if((DiffIP>PreviousIpDifference))
              {
                if(DiffIP<=CurrentIpDifference)
                {
                  ExchangeArray[current_level][i] = j+1;
                  ExchangeArray[current_level][j] = -(i+1);
                  TotalZeroes-=2;
                  i=j;
                  j=nbKernels;
                }
                else
                {
                  // A nearest free partner outside the window ends the search for i, and the scan
                  // resumes after j, so both wait for a wider window.
                  ExchangeArray[current_level][i] = 0;
                  ExchangeArray[current_level][j] = 0;
                  i=j;
                  j=nbKernels;//sinon on supprime les marques, on passe
                }
              }
            }
          }
        }
      }

      PreviousIpDifference = CurrentIpDifference;
      CurrentIpDifference <<=1;
    }

    previous_level = current_level;
    current_level++;
    // + binds tighter than >>>, so this is ceil(T/2): with 5 kernels T runs 5, 3, 2, 1, and at
    // level nbSteps T is 1, so the inner loop is skipped and no row past the array is indexed.
    TotalEntityToExchange = (TotalEntityToExchange&1)+TotalEntityToExchange>>>1;
  }

  for(i=0;i<nbSteps;i++)
    {
      int[] buffer = new int[nbKernels];

      for(int j1=0;j1<nbKernels;j1++)
      {
        if(ExchangeArray[i][j1]>0)
        {
         // Turns sorted positions into kernel ids: with ExchangeArray[i][0]=2 and
         // ArraySortedIDs[1]=3, buffer[0] becomes 4 and buffer[3] becomes -1.
         buffer[j1]=ArraySortedIDs[ExchangeArray[i][j1]-1]+1;
         System.out.println("buffer[j]=" + buffer[j1]);
	 buffer[buffer[j1]-1]=-j1-1;
        }
      }
      ExchangeArray[i] = buffer;
    }

    return ExchangeArray;
  }

  /**
   * Built in the constructor for ntot participants, like VAllGather.
   */
  Barrier syncBarrier;


    }
