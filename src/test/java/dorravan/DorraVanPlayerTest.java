/*
 * Drives the DorraVan_2 player on the example model, mostly by sending action commands straight to
 * its actionPerformed and filling its settings dialog. start saves the static schedule values and
 * builds a player that also records every printed line. It registers that player as
 * GalnonorMiviViaLauncher.Player and opens the model on the event thread. Each test then polls for
 * visible results with waitFor. end stops and disposes the player and puts the shared schedule,
 * the view switch and the refresh setting back.
 */
package dorravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import galnonor.implementation.GUI_Maker_Population;
import galnonor.util.loaders.nmllauncher.GalnonorMiviViaLauncher;

import selvimex.NetEditPanel_Animation;

/**
 * The player's jobs on the example model, driven through its own handlers (run under Xvfb).
 */
public class DorraVanPlayerTest {

  /**
   * This path is relative to the working directory.
   */
  static final String MODEL = "examples/TwoPopulations.xml";

  DorraVan_2 player;
  /**
   * A synchronized list of every line the player prints, in order.
   */
  final List<String> lines = new Vector<String>();
  /**
   * These hold the schedule values from before the test; the settings dialog changes the static
   * schedule, so end restores them for later tests.
   */
  double runtime, stepping;
  String command;

  @Before
  public void start() throws Exception {
    runtime = GALNONORSettings.mySchedule.runtime;
    stepping = GALNONORSettings.mySchedule.stepping;
    command = GALNONORSettings.mySchedule.command;
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // The subclass keeps each printed line for the assertions and still prints it as usual.
        player = new DorraVan_2() {
          public void println(String str) {
            lines.add(str);
            super.println(str);
          }
        };
        // The player is registered with the launcher before the model is opened.
        GalnonorMiviViaLauncher.Player = player;
        player.open(MODEL);
      }
    });
  }

  @After
  public void end() throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // The run is stopped before the window is disposed.
        player.stop();
        player.dispose();
      }
    });
    GalnonorMiviViaLauncher.Player = null;
    GALNONORSettings.mySchedule.runtime = runtime;
    GALNONORSettings.mySchedule.stepping = stepping;
    GALNONORSettings.mySchedule.command = command;
    // ViewOnOff is set back to true rather than to a saved value; tests switch it off through the
    // settings check box.
    GALNONORSettings.mySchedule.ViewOnOff = true;
    // Reapplies the current visudelay with refresh switched on.
    galnonor.renderer.NetvisCtrl.setRefreshVisualization(GALNONORSettings.mySchedule.visudelay, true);
  }

  @Test
  public void startShowsTreeAnd2DView() throws Exception {
    JTree tree = find(player, JTree.class).get(0);
    // The tree's root is shown as MAIN.
    assertEquals("MAIN", tree.getModel().getRoot().toString());
    NetEditPanel_Animation view = find(player, NetEditPanel_Animation.class).get(0);
    assertTrue(view.isShowing());
    // Both populations of the example model have nodes in the 2D view.
    assertNotNull(node(view, "pop1"));
    assertNotNull(node(view, "pop2"));
  }

  @Test
  public void settingsOkChangesAndCancelLeaves() throws Exception {
    settings("0.02", "0.002", true, "ok");
    assertEquals(0.02, GALNONORSettings.mySchedule.runtime, 0);
    assertEquals(0.002, GALNONORSettings.mySchedule.stepping, 0);
    // OK keeps the kernel parameters the bundle gave
    assertEquals("seq", String.join(" ", GALNONORSettings.kernelParms));
    // Cancel leaves the values from the previous OK.
    settings("5", "1", true, "Cancel");
    assertEquals(0.02, GALNONORSettings.mySchedule.runtime, 0);
    assertEquals(0.002, GALNONORSettings.mySchedule.stepping, 0);
  }

  @Test
  public void playPauseResumeStopAndContinue() throws Exception {
    // A run to 0.5 in steps of 0.0005 (1000 steps) with the view off, long enough to pause midway.
    settings("0.5", "0.0005", false, "ok");
    press("Play");
    // These lines are checked in the lines recorded by the println override.
    assertTrue(lines.contains("Start new kernel galnonor.seqkernel.SeqKernel"));
    assertTrue(lines.contains("Construct population Net.pop1 of 3 cells"));
    waitFor(new Callable<Boolean>() {
      public Boolean call() {
        return shownTime() > 0.0;
      }
    });
    press("Pause");
    // Waiting lets any step already under way finish; two readings 300 ms apart must then agree.
    Thread.sleep(300);
    double held = shownTime();
    assertTrue(held < 0.5);
    Thread.sleep(300);
    assertEquals(held, shownTime(), 0);
    assertTrue(player.isPaused());
    press("Play");
    // Play after Pause goes on to the end time and pauses there.
    waitForTime(0.5);
    assertTrue(player.isPaused());
    // Raising the end time to 0.6 and pressing Play continues the same run from 0.5.
    settings("0.6", "0.0005", false, "ok");
    press("Play");
    waitForTime(0.6);
    // The run thread is taken before Stop; because press waits for the handler to return, the
    // thread must be dead right after.
    RunSim run = player.runSim;
    press("Stop");
    assertTrue(player.isStopped());
    assertFalse(run.isAlive());
  }

  @Test
  public void probePanelShowsVoltage() throws Exception {
    // Ends after two steps of 0.0005, so the probe panel has a value to show.
    settings("0.001", "0.0005", false, "ok");
    press("Play");
    waitForTime(0.001);
    final NetEditPanel_Animation view = find(player, NetEditPanel_Animation.class).get(0);
    doubleClick(view, "pop1");
    final GUI_Maker_Population panel = find(player, GUI_Maker_Population.class).get(0);
    assertTrue(panel.isShowing());
    // The label text before the second run; the wait below needs it to change.
    final String v1 = voltage(panel);
    settings("0.002", "0.0005", false, "ok");
    press("Play");
    waitForTime(0.002);
    for (final String cmd : new String[] { "Expand", "Reduce", "Refresh" })
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          button(player, cmd).doClick();
        }
      });
    // Waits until the voltage label differs from the text read after the first run.
    waitFor(new Callable<Boolean>() {
      public Boolean call() {
        return !voltage(panel).equals(v1);
      }
    });
    assertTrue(voltage(panel).startsWith("Voltage = "));
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        button(player, "Close").doClick();
      }
    });
    assertFalse(panel.isShowing());
  }

  // ----- helpers

  void press(final String cmd) throws Exception {
    // Calls the handler directly on the event thread, with no button involved, and returns once it
    // has run.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        player.actionPerformed(new ActionEvent(player, ActionEvent.ACTION_PERFORMED, cmd));
      }
    });
  }

  /** Opens the settings dialog, fills runtime, stepping and the visualization box, then presses button. */
  void settings(final String rt, final String st, final boolean view, final String button) throws Exception {
    // Posted with invokeLater: if handling Settings holds the event thread while the dialog is
    // showing, invokeAndWait would never return to fill the dialog.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        player.actionPerformed(new ActionEvent(player, ActionEvent.ACTION_PERFORMED, "Settings"));
      }
    });
    // A one-element array, so the anonymous Callable can store the dialog it finds.
    final JDialog[] dialog = new JDialog[1];
    waitFor(new Callable<Boolean>() {
      public Boolean call() {
        // Polls all windows for a showing dialog with this title; if there are several, the last
        // one wins.
        for (Window w : Window.getWindows())
          if (w instanceof JDialog && w.isShowing() && "GALNONOR Settings".equals(((JDialog) w).getTitle()))
            dialog[0] = (JDialog) w;
        return dialog[0] != null;
      }
    });
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        List<JTextField> fields = find(dialog[0], JTextField.class);
        // Fields are picked by position: index 1 is the runtime and index 2 the stepping, and
        // index 0 is left untouched; the first check box switches the view.
        fields.get(1).setText(rt);
        fields.get(2).setText(st);
        find(dialog[0], JCheckBox.class).get(0).setSelected(view);
        button(dialog[0], button).doClick();
      }
    });
    // Waits for the dialog to close, so the next step sees the new settings.
    waitFor(new Callable<Boolean>() {
      public Boolean call() {
        return !dialog[0].isShowing();
      }
    });
  }

  static void doubleClick(final NetEditPanel_Animation view, final String pop) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        selvimex.Node nd = node(view, pop);
        // a pixel inside the node, off its centre where the link ends lie, from the panel's
        // linear pixel-to-real mapping
        int x = (int) Math.round((nd.getX() - 25 - view.realX(0)) / (view.realX(1) - view.realX(0)));
        int y = (int) Math.round((nd.getY() + 15 - view.realY(0)) / (view.realY(1) - view.realY(0)));
        // A press with click count 2 and button 1, sent straight to mousePressed, acts as the
        // double click.
        view.mousePressed(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
            InputEvent.BUTTON1_MASK, x, y, 2, false, MouseEvent.BUTTON1));
      }
    });
  }

  static selvimex.Node node(NetEditPanel_Animation view, String name) {
    try {
      // populationTable is declared in NetEditPanel, so it is read through that class; it is keyed
      // by population name.
      java.lang.reflect.Field f = selvimex.NetEditPanel.class.getDeclaredField("populationTable");
      f.setAccessible(true);
      return (selvimex.Node) ((java.util.Hashtable) f.get(view)).get(name);
    } catch (ReflectiveOperationException e) {
      // Reflection failures are turned into test failures.
      throw new AssertionError(e);
    }
  }

  static String voltage(Container panel) {
    for (JLabel l : find(panel, JLabel.class))
      if (l.getText() != null && l.getText().startsWith("Voltage"))
        return l.getText();
    // Returns an empty string when no label starts with "Voltage".
    return "";
  }

  double shownTime() {
    // Skips the first five characters of the time label and parses the rest as a double.
    return Double.parseDouble(player.time.getText().substring(5));
  }

  void waitForTime(final double t) throws Exception {
    waitFor(new Callable<Boolean>() {
      public Boolean call() {
        // The run must both show the target time, within 1e-6, and be paused.
        return Math.abs(shownTime() - t) < 1e-6 && player.isPaused();
      }
    });
  }

  static void waitFor(Callable<Boolean> c) throws Exception {
    // The condition is polled every 20 ms for up to 30 s; it is checked before the deadline, so a
    // late success still passes.
    long end = System.currentTimeMillis() + 30000;
    while (!c.call()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
  }

  static AbstractButton button(Container c, String text) {
    // Returns the first button with exactly this text in depth-first order, or null.
    for (AbstractButton b : find(c, AbstractButton.class))
      if (text.equals(b.getText()))
        return b;
    return null;
  }

  static <T> List<T> find(Container c, Class<T> type) {
    List<T> found = new ArrayList<T>();
    for (Component k : c.getComponents()) {
      // Each container is added before its descendants, so get(0) is the first match in
      // depth-first pre-order.
      if (type.isInstance(k))
        found.add(type.cast(k));
      if (k instanceof Container)
        found.addAll(find((Container) k, type));
    }
    return found;
  }
}
