/*
 * Holds the simulation schedule settings as static state and offers a modal Swing dialog to edit
 * them. A static initializer fills the shared Schedule from the DorraVan_2 resource bundle, or
 * from fixed defaults when no bundle is loaded. configure then builds the dialog, copies the
 * schedule into its fields and shows it over the parent frame. Pressing ok parses the fields back
 * into the schedule and kernelParms and passes the visualization delay and on/off switch to
 * NetvisCtrl, so code reading mySchedule sees the edits once the dialog closes.
 */
package dorravan;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import galnonor.renderer.NetvisCtrl;

import mivivia.environment.schedule.Schedule;

public abstract class GALNONORSettings
  implements Serializable {
  /**
   * Kernel parameters as separate tokens; mySchedule.command holds the same tokens joined by
   * single spaces, so the default "seq" gives command "seq".
   */
  static String[] kernelParms = { "seq" };
  /**
   * Static, so every user of these settings reads and writes this one schedule.
   */
  public static Schedule mySchedule = new Schedule();

  static {
    // Each key is read in its own try, so a missing key prints its name and leaves that Schedule
    // field at its starting value while the other keys still load.
    if (DorraVan_2.resources_NML != null) {
      try {
        String stuff = DorraVan_2.resources_NML.getString("runtime");
        mySchedule.runtime = Double.parseDouble(stuff);
      } catch (MissingResourceException mre) {
        System.out.println("runtime");
      }
      try {
        mySchedule.stepping = Double.parseDouble(DorraVan_2.resources_NML.getString("stepping"));
      } catch (MissingResourceException mre) {
        System.out.println("stepping");
      }
      try {
        mySchedule.visudelay = Double.parseDouble(DorraVan_2.resources_NML.getString("visudelay"));
      } catch (MissingResourceException mre) {
        System.out.println("visudelay");
      }
      try {
        // Splits on spaces only, so "seq -v 3" gives three entries and the joined command is "seq
        // -v 3"; runs of spaces collapse to one when joined.
        StringTokenizer st = new StringTokenizer(DorraVan_2.resources_NML.getString("kernelparms"), " ");

        kernelParms = new String[st.countTokens()];
        for (int i = 0; i < kernelParms.length; i++)
          kernelParms[i] = st.nextToken();
      } catch (MissingResourceException mre) {
        System.out.println("parms");
      }
      // Runs even when kernelparms is missing, so command then comes from the default "seq".
      mySchedule.command = String.join(" ", kernelParms);
    } else {
      mySchedule.runtime = 10.;
      mySchedule.stepping = 0.1;
      mySchedule.visudelay = 0.1;
      mySchedule.command = "seq";
    }
    // Visualization on and debug off are set in both branches.
    mySchedule.ViewOnOff = true;
    mySchedule.DebugOnOff = false;
  }

  public GALNONORSettings() {}

  static GALNONORSettingsDialog dialog;

  /**
   * Builds a fresh dialog on each call; since the dialog is modal, popup blocks until ok or cancel
   * disposes it.
   */
  static void configure(JFrame frame) {
    dialog = new GALNONORSettingsDialog(frame);
    dialog.loadContent();
    dialog.popup(frame);
  }

  private static class GALNONORSettingsDialog
    extends JDialog
    implements ActionListener {
    JTextField tf1, tf2, tf3, tf4;
    JCheckBox tc1, tc2;

    GALNONORSettingsDialog(JFrame frame) {
      super(frame, "GALNONOR Settings", true);
      JPanel root = (JPanel) getContentPane();
      JPanel inputPanel = new JPanel();

      root.setLayout(new BoxLayout(root, BoxLayout.Y_AXIS));
      inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.Y_AXIS));

      tf1 = new JTextField();
      tf2 = new JTextField();
      tf3 = new JTextField();
      tf4 = new JTextField();
      tc1 = new JCheckBox("Visualiz. On/Off");
      tc2 = new JCheckBox("Debug On/Off");

      loadContent();

      tf1.setBorder(BorderFactory.createTitledBorder("Kernel Parameters"));
      tf1.setColumns(20);
      inputPanel.add(tf1);
      tf2.setBorder(BorderFactory.createTitledBorder("Runtime"));
      inputPanel.add(tf2);
      tf3.setBorder(BorderFactory.createTitledBorder("Stepping"));
      inputPanel.add(tf3);
      tf4.setBorder(BorderFactory.createTitledBorder("Visualiz. Delay"));
      inputPanel.add(tf4);
      inputPanel.add(tc1);
      inputPanel.add(tc2);
      inputPanel.setBorder(BorderFactory.createTitledBorder(""));

      // add buttons
      JPanel buttonPanel = new JPanel();

      buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
      JButton cancel = new JButton("Cancel");
      buttonPanel.add(cancel);
      cancel.addActionListener(this);
      cancel.setActionCommand("cancel");
      JButton ok = new JButton("ok");

      buttonPanel.add(ok);
      ok.addActionListener(this);
      ok.setActionCommand("ok");
      root.add(inputPanel);
      root.add(buttonPanel);
      pack();
      setResizable(false);
    }

    void loadContent() {
      tf1.setText(mySchedule.command);
      tf2.setText(String.valueOf(mySchedule.runtime));
      tf3.setText(String.valueOf(mySchedule.stepping));
      tf4.setText(String.valueOf(mySchedule.visudelay));
      tc1.setSelected(mySchedule.ViewOnOff);
      tc2.setSelected(mySchedule.DebugOnOff);
    }

    void popup(JFrame frame) {
      // The explicit setLocation below replaces this placement.
      setLocationRelativeTo(frame);
      Dimension d1 = frame.getSize();
      Point p = frame.getLocation();
      Dimension d2 = getSize();

      // Centers the dialog over the frame: a frame at (100, 50) sized 800x600 with a 300x200
      // dialog gives (350, 250). setVisible blocks here because the dialog is modal.
      setLocation(p.x + (d1.width - d2.width) / 2, p.y + (d1.height - d2.height) / 2);
      setVisible(true);
    }

    /**
     * Cancel closes without touching the schedule. On ok, kernelParms is retokenized before any
     * number is parsed; if a number field is not a valid double, the NumberFormatException is
     * swallowed and the dialog stays open, with fields assigned before the bad one already changed
     * (a bad delay leaves runtime, stepping and command updated).
     */
    public void actionPerformed(ActionEvent e) {
      if (e.getActionCommand().equals("cancel"))
        dispose();
      if (e.getActionCommand().equals("ok")) {
        StringTokenizer st = new StringTokenizer(tf1.getText(), " ");

        kernelParms = new String[st.countTokens()];
        for (int i = 0; i < kernelParms.length; i++)
          kernelParms[i] = st.nextToken();
        try {
          mySchedule.runtime = Double.parseDouble(tf2.getText());
          mySchedule.stepping = Double.parseDouble(tf3.getText());
          mySchedule.command = tf1.getText();
          mySchedule.visudelay = Double.parseDouble(tf4.getText());
          mySchedule.ViewOnOff = tc1.isSelected();
          mySchedule.DebugOnOff = tc2.isSelected();
          // Reached only after all three numbers parsed, so the renderer never gets a partial
          // update.
          NetvisCtrl.setRefreshVisualization(mySchedule.visudelay, mySchedule.ViewOnOff);
          dispose();
        } catch (NumberFormatException nfe) {
        }
      }
    }
  };
}
