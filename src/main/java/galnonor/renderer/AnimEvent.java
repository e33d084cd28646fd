package galnonor.renderer;

import java.util.Vector;

import javax.media.j3d.Material;

/**
 * For important events in animation...  will call their own code without
 * user interaction to change the colour etc of objects in the 
 * simulation.
 */

final class AnimEvent implements AnimThing {
  
  // stuff for changing colours
  Material mat;
  /**
   * Event step indices, read in order by nextTime; they must be ascending.
   */
  Vector times;
  float r1,g1,b1;
  float r2,g2,b2;

  int stepi = 0;
  int ustep = 0;
  int numsteps = 1;
  int hold = 1; // number of steps to hold on state 2
  
  int skip = 1;  // number of steps to advance per call

  int timei = 0;

  int nextEvent = -1;
  int oncount = -1;

  public AnimEvent(Material mat, Vector times,
            float r1, float g1, float b1,
            float r2, float g2, float b2,
            int numsteps, int hold, int skip) {
    this.mat = mat;
    this.times = times;
    this.r1 = r1; this.g1 = g1; this.b1 = b1;
    this.r2 = r2; this.g2 = g2; this.b2 = b2;
    this.hold = hold;
    this.skip = skip;
    this.numsteps = numsteps;
    timei = 0;
    nextEvent = nextTime();
  }

  int nextTime()
    {
      int ret = -1;
      if (times.size() > timei) {
        ret = ((Integer)times.elementAt(timei)).intValue();
        timei++;
      }
      return ret;
    }
  /**
   * Fires every event in [stepi, stepi+skip), so with skip>1 several can fire in one call. A hold
   * of 5 set at step N restores the base colour at step N+5.
   */
  public void step() {    
    // first move back to baseline colours after a spike
    if (oncount > 0) {
      oncount--;
      if (oncount == 0) {
        mat.setAmbientColor(r1, g1, b1);
        mat.setDiffuseColor(r1, g1, b1);
      }
    }

    // now spike if necessary
    while (nextEvent >= stepi && 
           nextEvent < stepi + skip) {
      // reached an event !
      mat.setAmbientColor(r2, g2, b2);
      mat .setDiffuseColor(r2, g2, b2);
      oncount = hold;
      nextEvent = nextTime();
    }

    // now step ahead
    stepi += skip;
    // Wrapping resets timei, so the same event list replays every numsteps steps.
    if (stepi >= numsteps) {
      stepi = 0;
      timei = 0;
      nextEvent = nextTime();
      System.out.println("Anim event clocked...  next event " + nextEvent);
    }
      
  }

}
