/*
 * Declares how the simulation thread queries and reports run state, progress and output, and how
 * the probe rendering is built and exchanged.
 */
package dorravan;

import javax.swing.JPanel;

import mivivia.sim.run.RunnableControl;

public interface PlayerCallBack {
  boolean isRunning();
  boolean isPaused();
  boolean isStopped();
  void showProgress(double time);
  void pause(double time);
  void stop();
  void runFinished(double time);
  void println(String str);
  JPanel buildProbeRendering(String title);
  void SetRendering(RunnableControl rendering);
  RunnableControl getRendering();
}
