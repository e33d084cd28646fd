/*
 * Buffers CommandObj instances bound for one Commandable and delivers them from its own thread, so
 * add normally returns without waiting on the destination. add appends regular commands to co and
 * posts one token per command in arrived under the IArrived monitor. Commands whose isDelayed is
 * true wait in delayed_co until flush, a full buffer or termination moves them. run takes a token,
 * empties co, and sends a lone command as is or several inside one VectorCommand, retrying failed
 * sends, then signals sent per command so flush can wait for delivery. A static byte budget is
 * split evenly among running queues.
 */
package galnonor.kernel;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import galnonor.util.loaders.nmllauncher.GalnonorMiviViaLauncher;

import dorravan.DorraVan_2;

public class CommandQueue extends Thread
{
	Commandable dest;
	/**
	 * Cleared by run when its outer catch fires; once false, add rejects every new command with
	 * RemoteException.
	 */
	boolean destAlive = true;
	boolean terminated = false;  // terminate when all messages processed
	/**
	 * Set only by run, once terminated is set and co is still empty after the delayed commands
	 * were moved into it; this ends the run loop.
	 */
	boolean terminated_flushed = false;

	/**
	 * Regular commands waiting for run, oldest first; each one added posts one token in arrived,
	 * and run or an overflowing add consumes that token when it removes the command.
	 */
	List co;
	/**
	 * Commands whose isDelayed is true; they get no arrived token and reach dest only after
	 * flush(true), an overflowing add or termination moves them.
	 */
	List delayed_co;
	
	/**
	 * Static and reset to false by every constructor, so once any queue exists the per-command
	 * dumps in run are off.
	 */
	private static boolean debug_verbose = true;

	/**
	 * Static switch for console tracing and for dumping each single command to parallel_debug.txt
	 * in run.
	 */
	private static boolean debug = false;
	
	String name = "not set";
	public void setQName(String s) { name = s;}

	int arrived = 0;
	/**
	 * In this class it serves only as the monitor for arrived and for the wait/notify between add,
	 * terminate and run; its value is not read.
	 */
	Integer IArrived = new Integer(0);
	/**
	 * Signalled by run once per delivered command; flush waits on it to learn that its commands
	 * reached dest.
	 */
	Semaphore sent = new Semaphore(0);
	/**
	 * Regular commands not yet covered by a flush. add, flush and run's termination step raise it,
	 * commands sent directly by an overflowing add lower it, and flush resets it to zero after
	 * reading it.
	 */
	int narrived = 0;
	/**
	 * totalArrived and totalSent feed only the debug message in terminate.
	 */
	int totalArrived = 0;
	int totalSent = 0;

	/**
	 * Estimated wire size, as reported by getSize, shared by all running queues; with four queues
	 * running, MaxBufferSize is 1048576 / 4 = 262144.
	 */
	static final int TotalBufferSize = 1024 * 1024;
	static int MaxBufferSize = TotalBufferSize;
	/**
	 * Number of running queues, kept in an array so the array itself can serve as the lock for the
	 * count and for MaxBufferSize.
	 */
	static int[] nbQueues = new int[1];
	/**
	 * Sum of getSize() over the commands in co and delayed_co, changed only while both lists are
	 * locked; add compares it with MaxBufferSize.
	 */
	int currentBufferSize = 0;
	

	public CommandQueue(Commandable dest)
	{
		debug_verbose = false;
		this.dest = dest;
		// The lists are synchronized wrappers, but every multi-step change also locks IArrived,
		// then co, then delayed_co; add, flush and run all take them in that order, which keeps
		// the nested blocks from deadlocking one another.
		co = Collections.synchronizedList(new LinkedList());
		delayed_co = Collections.synchronizedList(new LinkedList());
		// for debugging only
		setName(getName() + " " + this.getClass().getName());
	}
	
	/**
	 * Posts one arrived token with no command behind it, so a run thread blocked on an empty queue
	 * wakes, finds nothing to send, sees terminated and starts draining.
	 */
	public final void terminate()
	{
		if (debug)
		{
			System.out.println(name + " terminate message arrived arr=" + totalArrived
					+ " sent=" + totalSent + " left " + narrived);
		}
		terminated = true;
		
		synchronized (IArrived)
		{
			arrived++;
			IArrived.notify();
		}
	}

	
	static int current_i = 0;
	int Current_level = 0;

	/**
	 * Queues one command for run. If the buffer already holds MaxBufferSize or more, the calling
	 * thread first sends everything queued, delayed commands included, as one VectorCommand. This
	 * bounds memory at the cost of blocking the caller until dest accepts the batch.
	 */
	final public void add(CommandObj o) throws RemoteException
	{
		if (debug)
		{
			System.out.println("Adding an " + o + " item to a CQ");
		}

		// This check sits outside the try below, so it is the only failure that reaches the
		// caller.
		if (!destAlive)
			throw new RemoteException("Queue dest died\n");

		try
		{
			boolean doit = false;
			VectorCommand vc = null;

			synchronized (IArrived)
			{
				synchronized (co)
				{
					synchronized (delayed_co)
					{
						// For example, with one running queue and the default 15-byte size, once
						// 69906 commands are queued (1048590 bytes) the next add takes this path.
						if (currentBufferSize >= MaxBufferSize)
						{
							doit = true;

							// move delayed commands to back of regular out vector
							int k = 0;

							// Delayed commands join the batch but never posted tokens; k counts
							// them so they can be excluded from the token and narrived bookkeeping
							// below.
							while (delayed_co.size() != 0)
							{
								CommandObj c = (CommandObj) delayed_co.remove(0);
			                                        
								if (c != null)
								{
									co.add(co.size(), c);
									k++;
								}
							}

							totalArrived += k;
							// nsent counts every command put into vc, delayed ones included.
							int nsent = 1;
							CommandObj cmd1 = (CommandObj) co.remove(0);
							currentBufferSize -= cmd1.getSize();
							vc = new VectorCommand(cmd1.getID());
							if (debug) System.out.println(name + "Doing single command (v):"
										      + cmd1.getType());
							vc.add(cmd1);
							Object debugObject = cmd1;
							debugObject = vc;
							while (co.size() > 0)
							{
								CommandObj cmd2 = (CommandObj) co.remove(0);
								currentBufferSize -= cmd2.getSize();
								vc.add(cmd2);
								nsent++;
							}
							// Only regular commands posted tokens and were counted in narrived.
							// For example, 2 regular plus 1 delayed gives nsent 3 - 1 = 2, so
							// narrived drops by 2 and two tokens are consumed, and run does not
							// wake for commands already taken.
							nsent -= k;
							narrived -= nsent;
							for (int j = 0; j < nsent; j++)
							{
								while (arrived == 0)
								{
									try
									{
										IArrived.wait();
									} catch (Exception x)
									{
										x.printStackTrace();
									}
								}
								arrived--;
							}
						}
					}
				}
			}
			// buffer is full: send the accumulated commands directly, retrying until accepted
			if (doit)
			{
				// Current_level counts callers inside this direct send and is only printed.
				Current_level++;
				System.out.println("CommandQueue: Current Depth Level (event building scheme : "
							   + Current_level);
				boolean goon = true;
				int delay = 100;
				// Retries without limit, waiting 100, 300, 500 ms and so on between attempts.
				// These commands never signal sent; narrived was lowered instead, so flush does
				// not wait for them.
				while (goon)
				{
					try
					{
						dest.command(vc);
						goon = false;
					} catch (Exception X)
					{
                                            System.out
                                                    .println("Error_1 in CommandQueue.Add "
                                                            + dest.getClass()
                                                                    .getName());
						try
						{
							Thread.sleep(delay);
							delay += 200;
						} catch (Exception x)
						{
							x.printStackTrace();
						}
					}
				}
				Current_level--;
				System.out
						.println("CommandQueue: Current Depth Level (event building scheme : "
								+ Current_level + " passed");
			}

			// The new command is queued only after any direct send, so it follows the commands
			// that were already buffered.
			synchronized (IArrived)
			{
				synchronized (co)
				{
					synchronized (delayed_co)
					{
						// Delayed commands add to the buffer size but not to narrived,
						// totalArrived or arrived, so run and flush ignore them until they are
						// moved to co.
						if (o.isDelayed())
						{
							delayed_co.add(delayed_co.size(), o);
							currentBufferSize += o.getSize();
						} else
						{
							co.add(co.size(), o);
							if (debug) System.out.println(name + ": Adding command :"
										      + o);
							narrived++;
							totalArrived++;
							currentBufferSize += o.getSize();
							// One token per regular command; notify wakes the run thread if it is
							// waiting on an empty queue.
							arrived++;
							IArrived.notify();
						}
					}
				}
			}
		}
		catch (Exception XCP)
		{
			// Failures here are not rethrown: the command is dumped, the trace is written to
			// CommandQueueAdd_2_Error.txt, and the calling thread then sleeps for 15 seconds.
			try
			{
                                System.out
                                        .println("Error_2 in CommandQueue.Add "
                                                + dest.getClass().getName());
				PrintObject(o, "CommandQueueAdd_2_Error.txt");
				PrintWriter trcstream = new PrintWriter(new FileOutputStream(
						"CommandQueueAdd_2_Error.txt"));
				XCP.printStackTrace(trcstream);
				trcstream.close();
				Thread.sleep(15000);
			} catch (Exception x)
			{
				x.printStackTrace();
			}
		}
	}
	
	public final boolean isdestAlive()
	{
		return destAlive;
	}
	
	/**
	 * Counts only regular commands, not delayed ones; run reads it while holding co.
	 */
	public final int nwaiting()
	{
		return co.size();
	}
	
	/**
	 * Blocks until run has delivered the regular commands counted in narrived, plus any delayed
	 * commands this call releases; with MeasurementToo false it does nothing.
	 */
	public final void flush(boolean MeasurementToo)
	{
		int n = -1;
		
		if (MeasurementToo)
		{
			synchronized (IArrived)
			{
				synchronized(co)                                                                                                                                                                                                      
				{
					synchronized(delayed_co)                                                                                                                                                                                                      
					{
						int k = 0;
						
						while (delayed_co.size()!=0)
						{
							CommandObj c = (CommandObj) delayed_co.remove(0);
							
							if (c!=null)
							{
								co.add(co.size(),c);
								k++;
							}
							else
								delayed_co = Collections.synchronizedList (new LinkedList());
						}
						// Released delayed commands count like newly added ones and get tokens, so
						// run sends them and this flush waits for them too.
						narrived+=k;
						totalArrived+=k;
						
						while (k-->0)
						{
							arrived++;
							IArrived.notify();
						}
						// Snapshot and reset: commands added after this point are left for a later
						// flush.
						n = narrived;
						
						if (debug)
						{
							System.out.println("CQ Flush "+n);
						}
						narrived = 0;
					}
				}
			}
			// The waits run after all locks are released, because run needs all three to take the
			// commands whose delivery signals sent; for example, n = 3 needs three sem_signal
			// calls from run.
			if (n>0)
			{
				for (int i = 0; i<n; i++)
					sent.sem_wait(new Integer(n-i));
			}
		}
	}

	/**
	 * Each pass takes one token, removes every queued regular command under the locks, and then
	 * sends them outside the locks, so add is not held up by a slow or failing dest. After the
	 * loop it flushes and gives its share of the buffer budget back.
	 */
	public final void run()
	{
		if (debug)
		{
			System.out.println("A Command Queue named "+name+" has started");
		}

		Object debugObject = new Object();
		
		// Each queue that starts shrinks every queue's share, since MaxBufferSize is static.
		synchronized(nbQueues)
		{
		  nbQueues[0]++;
		  MaxBufferSize = TotalBufferSize/nbQueues[0];
		}
		
		CommandObj c;
		int nw;
		VectorCommand vc;
		int nsent;
		
		while(!terminated_flushed)
		{
			nw = -1;
			
			c = null;
			nsent = -1;
			vc = null;

			synchronized (IArrived)
			{
				// Sleeps until add, flush or terminate has posted a token.
				while (arrived == 0)
				{
					try
					{
						IArrived.wait();
					} catch (Exception x)
					{
						x.printStackTrace();
					}
				}

				arrived--;
				
				synchronized (co)
				{
					synchronized (delayed_co)
					{
						if (!terminated_flushed)
						{
							// nw is 0, for example, when the token came from terminate; then
							// nothing is sent on this pass.
							nw = nwaiting();

							// A single command goes to dest as itself; two or more are wrapped in
							// one VectorCommand that carries the first command's id.
							if (nw == 1)
							{
								c = (CommandObj) co.remove(0);
								currentBufferSize -= c.getSize();
							} else if (nw > 0)
							{
								nsent = 1;
								
								if (debug) System.out.println("Sending vector command size "+nw);
								
								CommandObj cmd1 = (CommandObj) co.remove(0);
								currentBufferSize -= cmd1.getSize();

								if (cmd1 instanceof EventToCommand)
								{
									((EventToCommand)cmd1).getEvent();
								}

								vc = new VectorCommand(cmd1.getID());
								if (debug) System.out.println(name + "Doing single command (v):"
											      + cmd1.getType());
								vc.add(cmd1);
								debugObject = cmd1;
								debugObject = vc;
								while (co.size() > 0)
								{
									CommandObj cmd2 = (CommandObj) co.remove(0);
									currentBufferSize -= cmd2.getSize();

									if (debug) System.out.println(name + "Doing single command (v):"
												      + cmd2.getType());
									vc.add(cmd2);
									nsent++;
								}
								
								// One token was taken at the top of the pass, so the other nsent -
								// 1 are consumed here; with 3 commands queued and arrived at 3,
								// arrived ends at 0 and the next pass sleeps until another add.
								for (int j = 1; j < nsent; j++)
								{
									while (arrived == 0)
									{
										try
										{
											IArrived.wait();
										} catch (Exception x)
										{
											x.printStackTrace();
										}
									}
									arrived--;
								}
							}
						}
					}
				}
			}
			// Delivery happens outside every lock, so add can keep queuing while dest.command
			// blocks or is retried.
			try
			{
				if (!terminated_flushed)
				{
					if (nw == 1)
					{
						if (debug)
						{
							PrintObject(c, "parallel_debug.txt");
						}

						debugObject = c;

						if (debug_verbose)
						{
							DorraVan_2 player = (DorraVan_2) GalnonorMiviViaLauncher.Player;

							if (player!=null && player.isRunning())
								PrintObject(c,c.getClass().getName()+".txt");
						}

						boolean goon = true;
						int delay = 100;
						// Same unbounded retry as in add, so a failing dest.command never reaches
						// the outer catch.
						while (goon)
						{
							try
							{
								dest.command(c);
								goon = false;
							} catch (Exception X)
							{
                                                            System.out
                                                                    .println("Error_3 in CommandQueue.Add "
                                                                            + dest.getClass()
                                                                                    .getName());
								try
								{
									Thread.sleep(delay);
									delay += 200;
								} catch (Exception x)
								{
									x.printStackTrace();
								}
							}
						}
						if (debug) System.out.println(name + ": Done single command");
						// One sem_signal per delivered command, matching one sem_wait in flush.
						sent.sem_signal();
					} else if (nw > 0)
					{
						boolean goon = true;
						int delay = 100;
						while (goon)
						{
							try
							{
								dest.command(vc);
								goon = false;
							} catch (Exception X)
							{
                                                            System.out
                                                                    .println("Error_4 in CommandQueue.Add "
                                                                            + dest.getClass()
                                                                                    .getName());
								try
								{
									Thread.sleep(delay);
									delay += 200;
								} catch (Exception x)
								{
									x.printStackTrace();
								}
							}
						}

						if (debug_verbose)
						{
							DorraVan_2 player = (DorraVan_2) GalnonorMiviViaLauncher.Player;

							if (player!=null && player.isRunning())
								PrintObject(vc,vc.getClass().getName()+".txt");
						}
						// One signal for each command in the batch, so flush counts the
						// VectorCommand's contents one by one.
						for (int j = 0; j < nsent; j++)
						{
							sent.sem_signal();
						}
					}
					
					totalSent+=nw;
					
					// The loop ends after the first pass that sees terminated set and nothing left
					// to send, so commands added before terminate are still delivered.
					if (terminated)
					{
						// Delayed commands still held are moved to co and sent by further passes.
						synchronized (IArrived)
						{
							synchronized (co)
							{
								synchronized (delayed_co)
								{
									while (delayed_co.size() != 0)
									{
										CommandObj d = (CommandObj) delayed_co.remove(0);
										if (d != null)
										{
											co.add(co.size(), d);
											narrived++;
											totalArrived++;
											arrived++;
										}
									}
									if (co.size() == 0)
									{
										terminated_flushed = true;
									}
								}
							}
						}
					}
				}
			} catch (Exception ex)
			{
				// Reached only by failures other than dest.command itself. Marking the destination
				// dead makes later add calls throw, but this loop keeps running.
				if (destAlive)
					System.out.println("CQ Failed to pass on event\n"
							+ ex.getMessage());
				else
					System.out.println("CommandQueue: Exception happenned when not Alive");
				ex.printStackTrace();

				destAlive = false;
				// debugObject holds the last command or batch taken, so the dump shows what was
				// being sent.
				PrintObject(debugObject, ".\\" + "Exception" + ".txt");
			}
		}
		
		if (debug)
		{
			System.out.println("A Command Queue named "+name+" has finished,"+this.nwaiting()+" still waiting");
		}
		
		this.flush(true);
		
		if (debug)
		{
			System.out.println("A Command Queue named "+name+" has flushed");
		}
		
		synchronized(nbQueues)
		{
		  nbQueues[0]--;
		  // Skips the division when the last queue stops, so nothing is divided by zero and
		  // MaxBufferSize keeps its last value.
		  if (nbQueues[0]!=0)
		    MaxBufferSize = TotalBufferSize/nbQueues[0];
		}
	}
	
	/**
	 * Appends a readable dump of an object graph to filepath, or to a fixed default file when
	 * filepath is null: a banner with the upper-cased class name and the current kernel's id (-1
	 * when there is no kernel), then the recursive listing. Locking System.out keeps dumps from
	 * different threads apart.
	 */
	public static final void PrintObject(Object c, String filepath)
	{
		synchronized (System.out)
		{
			if (c == null)
			{
				System.out.println("Bizarre, got null in galnonor.kernel.CommandQueue.PrintObject");
			}

			try
			{
				FileOutputStream appendedFile;

				if (filepath == null)
					appendedFile = new FileOutputStream(
							"c:\\Zip_October_2004\\jars\\parallel_debug.txt",
							true);
				else
					appendedFile = new FileOutputStream(filepath, true);

				SimKernel MachineId = SimSystem.getKernel();

				String str1 = c.getClass().getName().toUpperCase();
				int str2 = (MachineId != null) ? MachineId.getID() : -1;
				
				appendedFile
						.write((new String(
								"******************************\n\n"
										+ str1
										+ "\tMachineID : "
										+ str2
										+ "\n\n******************************\n\n"))
								.getBytes());

				// Records visited objects, so shared or cyclic references are expanded once and
				// later shown as described above.
				Vector v = new Vector ();
				PrintObject(c,0,appendedFile,v);
				appendedFile.write((new String("\n\n")).getBytes());
				appendedFile.close();
			} catch (Exception exc)
			{
				exc.printStackTrace();
			}
		}
	}
	
	static final short max_depth = 8;// max depth allowed for searching fields

	/**
	 * Writes one line per element, map entry or field, indented by tab + 1 tabs. It recurses into
	 * values other than wrappers and Strings while tab is below max_depth (8), so the listing goes
	 * at most nine levels deep.
	 */
	private static final void PrintObject(Object o, int tab, FileOutputStream appendedFile, Vector vect)
	{
		Class c = o.getClass();
		
		String muche = new String();
		for (int j = 0; j < tab+1; j++)
			muche += "\t";
		
		// This is an exact class test: Vector subclasses such as CallbackQueue fall through to the
		// List branch, which prints them the same way.
		if (c == Vector.class)
		{
			int k = ((Vector) o).size();
			for (int l = 0; l < k; l++)
			{
				// in the case of a Vector print the Object on each element
				Object fob = ((Vector) o).elementAt(l);
				if(fob != null)
				{
					try
					{
					appendedFile.write((new String(muche+"elet "+l+"\t: "+" "+fob.toString()+"("+fob.getClass().getName()+")\n")).getBytes());
					}
					catch (Exception exc)
					{
					}				
					// recurse only into objects that are not primitive wrappers or strings
					if (tab<max_depth 
							&& fob instanceof Byte == false 
							&& fob instanceof String == false
							&& fob instanceof Integer == false
							&& fob instanceof Short == false
							&& fob instanceof Double == false
							&& fob instanceof Float == false 
							&& fob instanceof Boolean == false
							&& fob instanceof Long == false
					)
					{
							// Vector.contains compares with equals, so a distinct but equal object
							// is also reported as described above.
							if (vect.contains(fob))
							{
								try { appendedFile.write((new String(muche+" (described above)")).getBytes()); }
								catch (Exception exc){}
							}
							else
							{
								vect.add(fob);
								PrintObject(fob,tab+1,appendedFile, vect);
							}
					}
				}
				else
				{
					try
					{
					appendedFile.write((new String(muche+"elet "+l+"\t: null(null)\n")).getBytes());
					}
					catch (Exception exc)
					{
					}				
				}
			}
			return;
		}
		
		if (o instanceof List)
		{
			int k = ((List) o).size();
			for (int l = 0; l < k; l++)
			{
				// in the case of a List print the Object on each element
				Object fob = ((List) o).get(l);
				if(fob != null)
				{
					try
					{
					appendedFile.write((new String(muche+"elet "+l+"\t: "+" "+fob.toString()+"("+fob.getClass().getName()+")\n")).getBytes());
					}
					catch (Exception exc)
					{
					}				
					// recurse only into objects that are not primitive wrappers or strings
					if (tab<max_depth 
							&& fob instanceof Byte == false 
							&& fob instanceof String == false
							&& fob instanceof Integer == false
							&& fob instanceof Short == false
							&& fob instanceof Double == false
							&& fob instanceof Float == false 
							&& fob instanceof Boolean == false
							&& fob instanceof Long == false
					)
					{
							if (vect.contains(fob))
							{
								try { appendedFile.write((new String(muche+" (described above)")).getBytes()); }
								catch (Exception exc){}
							}
							else
							{
								vect.add(fob);
								PrintObject(fob,tab+1,appendedFile, vect);
							}
					}
				}
				else
				{
					try
					{
					appendedFile.write((new String(muche+"elet "+l+"\t: null(null)\n")).getBytes());
					}
					catch (Exception exc)
					{
					}				
				}
			}
			return;
		}	
			
		// Also an exact class test; Hashtable subclasses are dumped field by field further down.
		if (c == Hashtable.class )
		{
			Enumeration enum_keys = ((Hashtable) o).keys();
			Enumeration enum_elements = ((Hashtable) o).elements();
			
			while(enum_keys.hasMoreElements())
			{
				Object key = enum_keys.nextElement();
				Object element = enum_elements.nextElement();
				
				try
				{
					appendedFile.write((new String(muche+"KEY\t: "+" "+key.toString()+"("+key.getClass().getName()+")\n")).getBytes());
				}
				catch (Exception exc)
				{
				}				
				// recurse only into objects that are not primitive wrappers or strings
				if (tab<max_depth 
						&& key instanceof Byte == false 
						&& key instanceof String == false
						&& key instanceof Integer == false
						&& key instanceof Short == false
						&& key instanceof Double == false
						&& key instanceof Float == false 
						&& key instanceof Boolean == false
						&& key instanceof Long == false
				)
				{						
						if (vect.contains(key))
						{
							try { appendedFile.write((new String(muche+" (described above)")).getBytes()); }
							catch (Exception exc){}
						}
						else
						{
							vect.add(key);
							PrintObject(key,tab+1,appendedFile, vect);
						}
				}
				
				if(element != null)
				{
					try
					{
						appendedFile.write((new String(muche+"ELT\t: "+" "+element.toString()+"("+element.getClass().getName()+")\n")).getBytes());
					}
					catch (Exception exc)
					{
					}				
					// recurse only into objects that are not primitive wrappers or strings
					if (tab<max_depth 
							&& element instanceof Byte == false 
							&& element instanceof String == false
							&& element instanceof Integer == false
							&& element instanceof Short == false
							&& element instanceof Double == false
							&& element instanceof Float == false 
							&& element instanceof Boolean == false
							&& element instanceof Long == false
					)
					{
							if (vect.contains(element))
							{
								try { appendedFile.write((new String(muche+" (described above)")).getBytes()); }
								catch (Exception exc){}
							}
							else
							{
								vect.add(element);
								PrintObject(element,tab+1,appendedFile, vect);
							}
					}
				}
				else
				{
					try
					{
					appendedFile.write((new String(muche+"ELT\t: null(null)\n")).getBytes());
					}
					catch (Exception exc)
					{
					}				
						if (tab<max_depth 
								&& element instanceof Byte == false 
								&& element instanceof String == false
								&& element instanceof Integer == false
								&& element instanceof Short == false
								&& element instanceof Double == false
								&& element instanceof Float == false 
								&& element instanceof Boolean == false
								&& element instanceof Long == false
						)
						{						
								if (vect.contains(element))
								{
									try { appendedFile.write((new String(muche+" (described above)")).getBytes()); }
									catch (Exception exc){}
								}
								else
								{
									vect.add(element);
									PrintObject(element,tab+1,appendedFile, vect);
								}
						}
				}
				
				try
				{
					appendedFile.write((new String(muche+"---------------------------------------\n")).getBytes());
				}
				catch (Exception exc)
				{
				}				
					
			}
			return;
		}

		int length = -1;

		// Array.getLength throws for anything that is not an array, which leaves length at -1.
		// Primitive arrays come back as wrappers, so an int[] yields Integer values that are
		// printed but not recursed into.
		try
		{
			length = Array.getLength(o);
		} catch (Exception ee)
		{
		}

		if (length >= 0)
		{
			for (int l = 0; l < length; l++)
			{
				Object fob = Array.get(o, l);
				if(fob != null)
				{
					try
					{
					appendedFile.write((new String(muche+"elet "+l+"\t: "+" "+fob.toString()+"("+fob.getClass().getName()+")\n")).getBytes());
					}
					catch (Exception exc)
					{
					}
					// recurse only into objects that are not primitive wrappers or strings
					if (tab<max_depth 
							&& fob instanceof Byte == false 
							&& fob instanceof String == false
							&& fob instanceof Integer == false
							&& fob instanceof Short == false
							&& fob instanceof Double == false
							&& fob instanceof Float == false 
							&& fob instanceof Boolean == false
							&& fob instanceof Long == false
					)
					{
							if (vect.contains(fob))
							{
								try { appendedFile.write((new String(muche+" (described above)")).getBytes()); }
								catch (Exception exc){}
							}
							else
							{
								vect.add(fob);
								PrintObject(fob,tab+1,appendedFile, vect);
							}
					}
				}
				else
				{
					try
					{
						appendedFile.write((new String(muche+"elet "+l+"\t: null(null)\n")).getBytes());
					}
					catch (Exception exc)
					{
					}
				}	
			}
			return;
		}

		// Walks from the runtime class up through each superclass, stopping before Object, so
		// inherited fields are listed after the class's own.
		for (; c != null && c != Object.class; c = c.getSuperclass())
		{
			Field[] flds = c.getDeclaredFields();
			
			for (int i = 0; i < flds.length; i++)
			{
				try
				{
					// setAccessible lets private fields be read; a failure on one field is
					// reported and the walk moves on to the next.
					flds[i].setAccessible(true);
					Object fob = flds[i].get(o);
					
					// Static and transient fields are skipped only when their value is non-null; a
					// null one is still printed as the field name followed by null.
					if (fob != null)
					{
						int   mod = flds[i].getModifiers();
						// skip static or transient fields
						if( Modifier.isStatic(mod) || Modifier.isTransient(mod))
						continue;
						
						// The declared type is shortened to the part after its last dot, so
						// java.util.Vector becomes Vector and int stays int; primitive values
						// arrive boxed and are not recursed into.
						String str = flds[i].getType().getName();
						int k = str.lastIndexOf('.');
						if (k>0)
							str = str.substring(k+1);
					
						try
						{
							appendedFile.write((new String(muche +str+" "+ flds[i].getName()+ "\t: "+" "+fob.toString()+"("+fob.getClass().getName()+")\n")).getBytes());
						}
						catch (Exception exc)
						{
						}

						// recurse only into objects that are not primitive wrappers or strings
						if (tab<max_depth 
								&& fob instanceof Byte == false 
								&& fob instanceof String == false
								&& fob instanceof Integer == false
								&& fob instanceof Short == false
								&& fob instanceof Double == false
								&& fob instanceof Float == false 
								&& fob instanceof Boolean == false
								&& fob instanceof Long == false
						)
						{
								if (vect.contains(fob))
								{
									try { appendedFile.write((new String(muche+" (described above)")).getBytes()); }
									catch (Exception exc){}
								}
								else
								{
									vect.add(fob);
									PrintObject(fob,tab+1,appendedFile, vect);
								}
						}
					} 
					else
					{
						String str = flds[i].getType().getName();
						int k = str.lastIndexOf('.');
						if (k>0)
							str = str.substring(k+1);
					
						try
						{
							appendedFile.write((new String(muche + flds[i].getName()+ " null\n")).getBytes());
						}catch (Exception exc){}
						
					}
				}
				catch (Exception e)
				{
					System.out.println("Exception in PrintObject");
					e.printStackTrace();
				}
			}
		}
	}
	
	public Commandable getDest()
	{
		return dest;
	}
}
