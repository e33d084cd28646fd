/*
 * Counting semaphore: p waits on the monitor while count is zero and then takes one, and v adds
 * one and wakes a single waiter.
 */
package galnonor.kernel;

public final class Semaphore {

	public Semaphore() {
		count = 1;
	}

	public int getCount() {
		return count;
	}

	public Semaphore(int i) {
		count = i;
	}

	public final synchronized void p(Object obj) {
		// The loop checks count again after each wake, because another thread may take the permit
		// first.
		while (count == 0) {
			try {
				wait();
			} catch (InterruptedException interruptedexception) {
			}
		}
		count--;
	}

	public final synchronized void v() {
		count++;
		notify();
	}


	public final void semWait(Object requester) {
		this.p(requester);
	}

	public final void semSignal() {
		this.v();
	}


	public final void sem_wait(Object requester) {
		this.p(requester);
	}

	public final void sem_signal() {
		this.v();
	}

	private int count;

}
