/*
 * Calls a canvas's preRender once every frate milliseconds until finish sets the flag the loop
 * checks.
 */
package galnonor.renderer;

final class AnimThread extends Thread { 
    boolean finished = false;
    long frate;
    MyCanvas3D mc;

    public AnimThread(int frate, MyCanvas3D mc) {
	this.frate = frate;
	this.mc = mc;
	setName (getName()+" "+this.getClass().getName()+" "+frate);
    }
    public void finish() {
	finished = true;
    }
    public void run() {
	while (!finished) {
	    long last = System.currentTimeMillis();
	    mc.preRender();
	    long now = System.currentTimeMillis();
	    // The time spent in preRender is subtracted from the period, with a sleep of at least 1
	    // ms. For example, frate 40 and a 15 ms render sleeps 25 ms.
	    long delay = frate - (now - last);
	    if (delay < 1) delay = 1;
	    try {
		sleep(delay);
	    } catch (Exception e) {
	    }
	}
    }
}
