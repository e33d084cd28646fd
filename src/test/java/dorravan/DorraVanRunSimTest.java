package dorravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import mivivia.sim.run.Simulator;

/**
 * RunSim's stepping: it reaches the end time and continues when that is raised, over a simulator
 * that only records its steps.
 */
public class DorraVanRunSimTest {

  final List<Double> steps = new Vector<Double>();
  final List<Double> shown = new Vector<Double>();
  DorraVan_2 player;
  RunSim run;

  @Before
  public void start() {
    // Each time is recorded instead of shown.
    player = new DorraVan_2() {
      public void showProgress(double t) {
        shown.add(t);
      }
    };
  }

  @After
  public void end() throws Exception {
    player.stop();
    if (run != null)
      run.join(5000);
    player.dispose();
  }

  Simulator simulator() {
    // Records the first argument of runSim and returns null for every call. Methods with a
    // primitive result therefore cannot be called on it.
    return (Simulator) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Simulator.class },
        new InvocationHandler() {
          public Object invoke(Object proxy, Method m, Object[] args) {
            if (m.getName().equals("runSim"))
              steps.add((Double) args[0]);
            return null;
          }
        });
  }

  void waitFor(int nsteps) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    // Waits up to 10 s for the count and the pause. The extra 200 ms lets a step beyond the count
    // show up.
    while (!(steps.size() == nsteps && player.isPaused()) && System.currentTimeMillis() < end)
      Thread.sleep(10);
    Thread.sleep(200);
    assertEquals(nsteps, steps.size());
    assertTrue(player.isPaused());
  }

  @Test
  public void stepsReachTheEndTimeAndContinueWhenRaised() throws Exception {
    run = new RunSim(simulator(), 0, 1.0, 0.25, player);
    // RUNNING before start, so the thread steps at once.
    player.state.value = DorraVan_2.RUNNING;
    run.start();
    // four steps of 0.25 reach 1.0, then the run pauses there
    waitFor(4);
    assertEquals(0.25, steps.get(0), 0);
    assertEquals(1.0, shown.get(shown.size() - 1), 0);
    // a raised end time continues from where it stopped, with the new step
    run.updateParameters(1.5, 0.1);
    player.setRunState(DorraVan_2.RUNNING);
    waitFor(9);
    assertEquals(0.1, steps.get(8), 0);
    // Five added steps of 0.1 may not sum to exactly 1.5.
    assertEquals(1.5, shown.get(shown.size() - 1), 1e-9);
  }
}
