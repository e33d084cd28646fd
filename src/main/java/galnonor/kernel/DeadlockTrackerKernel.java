/*
 * Background thread that reports pending lock messages that have not changed between two checks
 * ten seconds apart. add and remove keep two parallel vectors, one of messages and one of their
 * callers, at matching indexes, and both clear the reported flag. Each pass of run compares the
 * current messages with the snapshot from the previous pass. A non-empty set of the same size,
 * whose every element was already in the snapshot, is reported once, and then the snapshot is
 * refreshed.
 */
package galnonor.kernel;

import java.awt.Toolkit;
import java.util.Vector;

public final class DeadlockTrackerKernel extends Thread
{
    int current_report = 0;
    boolean InADeadlock = false;
    /**
     * Messages are matched by identity, since Deadlock_Message does not override equals.
     */
    Vector CurrentStackVector = new Vector();
    Vector OldStackVector = new Vector();
    Vector BlockedThreadVector = new Vector();
    static boolean running = false;

    public static void kill()
    {
        running = false;
    }

    /**
     * Appends to both vectors, so the caller's index equals the message's index.
     */
    public synchronized void add(Deadlock_Message e, Object caller)
    {
        CurrentStackVector.add(e);
        BlockedThreadVector.add(caller);
        InADeadlock = false;
    }

    public synchronized void remove(Deadlock_Message e)
    {
        int i = CurrentStackVector.indexOf(e);
        CurrentStackVector.remove(e);
        // Removes the caller at the message's old index to keep the two vectors aligned.
        BlockedThreadVector.removeElementAt(i);
        InADeadlock = false;
    }

    public void run()
    {
        boolean running = true;
        while(running)
        {
            try
            {
                Thread.sleep(10000);
                synchronized(this)
                {
                    int csize = CurrentStackVector.size();
                    int osize = OldStackVector.size();
                    // Example: current [A, B] after old [A, B] is reported; after old [A, C], B is
                    // new and nothing is reported.
                    if((!InADeadlock) && (csize > 0) && (csize == osize))
                    {
                        // unchanged since the last check means likely stuck
                        boolean continue_ = true;
                        for(int i = 0; (i < csize) && continue_; i++)
                        {
                            if(!(OldStackVector.contains(CurrentStackVector.
                                                         elementAt(i))))
                                continue_ = false;
                        }
                        if(continue_)
                        {
                            System.out.println("Likely Dealock at:");
                            if((current_report == 0) && (SimSystem.getKernel().
                                                         getID() == 0))
                            {
                                // Beeps only for the first report on kernel 0.
                                Toolkit.getDefaultToolkit().beep();
                            }
                            for(int i = 0; i < csize; i++)
                            {
                                Deadlock_Message e = (Deadlock_Message) (
                                    Deadlock_Message) CurrentStackVector.
                                    elementAt(i);
                                Object dlt = BlockedThreadVector.elementAt(i);
                                // Each blocked caller is written to a file named by report number
                                // and kernel ID, followed by the stack trace captured when its
                                // message was created.
                                CommandQueue.PrintObject(dlt,
                                    "POSSIBLE_DEADLOCK_" +
                                    current_report + "_" +
                                    SimSystem.getKernel().getID() + ".txt");
                                e.printStackTrace();
                            }
                            // Stops further reports until add or remove changes the set.
                            InADeadlock = true;
                            current_report++;
                        }
                    }
                    // The snapshot is a fresh copy, so later changes to the current vector do not
                    // alter it.
                    OldStackVector = new Vector();

                    for(int i = 0; i < csize; i++)
                        OldStackVector.add(CurrentStackVector.elementAt(i));
                }
            }
            catch(InterruptedException x)
            {
                // An interrupted sleep is logged, and the loop continues.
                x.printStackTrace();
            }
        }
    }
}
