package galnonor.kernel;

/**
 * Static entry points for lock tracking; both calls do nothing unless debug is true.
 */
public class DeadlockTracker
{
    //lock model is - lock object, put it into a vector and an object - remove the object as you unlock it, if
    //an object is still in a vector after too long - then print the deadlock parameters

    static boolean debug = false;
    public static DeadlockTrackerKernel tracker = new DeadlockTrackerKernel();
    /**
     * Records the message and caller as a pending lock; each must be matched by an unlock with the
     * same message.
     */
    public static final synchronized void LockDeadlockTracker(Object caller, Deadlock_Message e)
    {
        if(debug)
        {
            tracker.add(e, caller);
        }
    }

    public static final synchronized void UnLockDeadlockTracker(Deadlock_Message e)
    {
        if(debug)
        {
            // Null messages are ignored on unlock.
            if(e != null) tracker.remove(e);
        }
    }

}
