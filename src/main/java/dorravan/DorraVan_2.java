package dorravan;

import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JPanel;

import mivivia.sim.run.RunnableControl;

/**
 * The player window. It holds the run state that RunSim reads (under the lock of state) and
 * shows the status lines of the loader and the kernel.
 */
public class DorraVan_2 extends JFrame implements PlayerCallBack {

  /** player settings (keys runtime, stepping, visudelay, kernelparms); null when none */
  static ResourceBundle resources_NML = null;

  static final int RUNNING = 0;
  static final int PAUSED = 1;
  static final int STOPPED = 2;

  /** the run state; RunSim locks this object around each step */
  final RunState state = new RunState();

  protected RunnableControl rendering = null;

  static final class RunState {
    int value = STOPPED;
  }

  public DorraVan_2() {
    super("DorraVan");
  }

  public boolean isRunning() {
    return state.value == RUNNING;
  }

  public boolean isPaused() {
    return state.value == PAUSED;
  }

  public boolean isStopped() {
    return state.value == STOPPED;
  }

  public void showProgress(double time) {
    println("Time " + time);
  }

  public void pause(double time) {
    synchronized (state) {
      if (state.value == RUNNING)
        state.value = PAUSED;
    }
  }

  public void stop() {
    synchronized (state) {
      state.value = STOPPED;
    }
  }

  public void runFinished(double time) {
    stop();
  }

  public void println(String str) {
    System.out.println(str);
  }

  public JPanel buildProbeRendering(String title) {
    return new JPanel();
  }

  public void SetRendering(RunnableControl rendering) {
    this.rendering = rendering;
  }

  public RunnableControl getRendering() {
    return rendering;
  }
}
