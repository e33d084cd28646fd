/*
 * Thread that drives one numbered processor. run reports paused and blocks on the restart
 * semaphore. It then calls SimSystem.runTickPar with its id until that returns false, and reports
 * paused again. restart, setGoing and poison all release the same semaphore, so any one of them
 * lets a blocked run go on.
 */
package galnonor.kernel;

import galnonor.iface.Time;

public class SimProcessor extends Thread implements RmtProc {

	private boolean debug = false;

	private int me;

	private Semaphore restart;

	private Time right_time = new Time(0.0D);
	private Time endTime = new Time(0.0D);

	public static final int SLEEPING = 101;

	public static final int RUNNING = 102;

	public static final int STOPPED = 103;

	public SimProcessor(int id) {
		me = id;
		// Starting at zero makes pauseme block until a release. A release that comes first is
		// counted, so pauseme then returns at once and the release is not lost.
		restart = new Semaphore(0);
		setName(getName() + " " + getClass().getName() + " " + me);
	}

	int state = STOPPED;

	@Override
    public int getID() {
		return me;
	}

	@Override
    public void setState(int newState) {
		state = newState;
		if (debug)
			System.out.println(me + " Sim Processor state set to " + newState);
	}

	@Override
    public int getState_() {
		return state;
	}

	@Override
    public void restart() {
		restart.v();
	}

	@Override
    public void pauseme() {
		restart.p(this);
	}

	@Override
    public void setGoing() {
		restart.v();
	}

	@Override
    public void setID(int id) {
		me = id;
	}

	@Override
    public void poison() {
		restart.v();
	}

	@Override
    public Time getRightWindowTime() {
		return right_time;
	}

	@Override
    public void setRightWindowTime(Time time) {
		// Copies only the value into this object's own Time, so later changes to the caller's Time
		// do not show up here.
		right_time.t = time.t;
	}

    public void setEndTime(Time time) {
		endTime.t = time.t;
	}

	@Override
	public final void run() {

		if (debug)
			System.out.println(me + " Sim processor run() called");

		SimSystem.paused();
		pauseme();

		if (debug)
			System.out.println(me + " Sim processor restarted");

		while (SimSystem.runTickPar(me, this))
			if (debug)
				System.out.println(me + " Sim processor run a tick");

		if (debug)
			System.out.println(me + " Sim processor stopping");

		SimSystem.paused();

		if (debug)
			System.out.println(me + " Sim processor exiting");

	}

}
