package dorravan;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import galnonor.implementation.GUI_Maker_Population;
import galnonor.implementation.ScriptReaderImpl;
import galnonor.renderer.NetvisCtrl;
import galnonor.util.loaders.nmllauncher.GalnonorMiviViaLauncher;
import galnonor.util.loaders.nmllauncher.XML_Reader;

import mivivia.MiviviaPkg;
import mivivia.model.network.NetworkPkg;
import mivivia.sim.run.RunnableControl;
import mivivia.util.MiviviaSys;
import mivivia.util.Namespace;

import selvimex.Environment;
import selvimex.SpecialEditors;
import selvimex.SubnetsEditor_Animation;

/**
 * The player window. It holds the run state that RunSim reads (under the lock of state) and
 * shows the status lines of the loader and the kernel.
 */
public class DorraVan_2 extends JFrame implements PlayerCallBack, ActionListener {

  /** player settings (keys runtime, stepping, visudelay, kernelparms); null when none */
  static ResourceBundle resources_NML = null;

  static {
    // Without the bundle the player still starts, and resources_NML stays null.
    try {
      resources_NML = ResourceBundle.getBundle("dorravan.resources/DorraVan_2", Locale.getDefault());
    } catch (MissingResourceException mre) {
      System.err.println("dorravan.resources/DorraVan_2.properties not found");
    }
  }

  static final int RUNNING = 0;
  static final int PAUSED = 1;
  static final int STOPPED = 2;

  /** the run state; RunSim locks this object around each step */
  final RunState state = new RunState();

  protected RunnableControl rendering = null;

  static final class RunState {
    /**
     * A new player starts stopped, so Pause does nothing before the first Play.
     */
    int value = STOPPED;
  }

  /** the model file given to main */
  String file;
  SubnetsEditor_Animation editor;
  /** the simulator built by the first Play; null until then and after Stop */
  XML_Reader xml;
  RunSim runSim;
  JLabel time = new JLabel("Time 0.0");

  public DorraVan_2() {
    super("DorraVan");
    JPanel controls = new JPanel();
    String[] names = { "Settings", "Play", "Pause", "Stop" };
    for (int i = 0; i < names.length; i++) {
      JButton b = new JButton(names[i]);
      b.setActionCommand(names[i]);
      b.addActionListener(this);
      controls.add(b);
    }
    controls.add(time);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(controls, BorderLayout.NORTH);
  }

  /**
   * Loads the model file and shows the network package it holds, with the environment prepared
   * as the network designer does.
   */
  public void open(String file) {
    this.file = file;
    // The loaded object must be a MiviviaPkg; every cast below depends on that.
    Object pkg = MiviviaSys.loadXML(file);
    Namespace ns = MiviviaSys.getNamespace(file);
    ns.setModuleRef(((MiviviaPkg) pkg).ImplementionModules.getElements());
    ((MiviviaPkg) pkg).ImplementionModules.setElements(ns.getModuleRef());
    SpecialEditors.setEnvironment(new Environment(ns, (MiviviaPkg) pkg, null));
    NetworkPkg netPkg = null;
    // The first NetworkPkg among the models is shown; the model must hold one.
    for (int i = 0; i < ((MiviviaPkg) pkg).models.size() && netPkg == null; i++)
      if (((MiviviaPkg) pkg).models.elementAt(i) instanceof NetworkPkg)
        netPkg = (NetworkPkg) ((MiviviaPkg) pkg).models.elementAt(i);
    setTitle("DorraVan " + file);
    editor = new SubnetsEditor_Animation(netPkg, "models." + netPkg.getName(), null, this);
    getContentPane().add(editor, BorderLayout.CENTER);
    pack();
    setVisible(true);
  }

  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    if (cmd.equals("Settings")) {
      GALNONORSettings.configure(this);
    } else if (cmd.equals("Play")) {
      play();
    } else if (cmd.equals("Pause")) {
      setRunState(PAUSED);
    } else if (cmd.equals("Stop")) {
      stop();
    }
  }

  /**
   * The first Play builds the model with the settings' kernel parameters and starts the run;
   * later ones resume it up to the settings' runtime.
   */
  void play() {
    if (runSim == null) {
      // Kernel parameters first, then the model file as the last argument.
      String[] args = new String[GALNONORSettings.kernelParms.length + 1];
      System.arraycopy(GALNONORSettings.kernelParms, 0, args, 0, GALNONORSettings.kernelParms.length);
      args[args.length - 1] = file;
      xml = new XML_Reader();
      xml.setParameters(args);
      xml.buildModel(null, null);
      // Visualisation starts only when the view is on and SetRendering has supplied a renderer.
      if (GALNONORSettings.mySchedule.ViewOnOff && getRendering() != null) {
        NetvisCtrl.setRefreshVisualization(GALNONORSettings.mySchedule.visudelay, true);
        getRendering().run(xml);
        editor.setActiveWindow(1);
      }
      runSim = new RunSim(xml, 0, GALNONORSettings.mySchedule.runtime, GALNONORSettings.mySchedule.stepping, this);
      // Set directly, because setRunState never moves a run out of STOPPED.
      state.value = RUNNING;
      runSim.start();
    } else {
      // RunSim takes this lock around each step, so it sees the new parameters and RUNNING
      // together.
      synchronized (state) {
        runSim.updateParameters(GALNONORSettings.mySchedule.runtime, GALNONORSettings.mySchedule.stepping);
        setRunState(RUNNING);
      }
    }
  }

  void setRunState(int value) {
    synchronized (state) {
      // Once STOPPED, the value stays; only a new run started by Play sets RUNNING again.
      if (state.value != STOPPED)
        state.value = value;
    }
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

  public void showProgress(final double t) {
    // Swing components are changed on the event thread, hence invokeLater with a final copy of t.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        time.setText("Time " + (float) t);
      }
    });
  }

  /**
   * Only a running run is paused; a stopped one stays stopped.
   */
  public void pause(double time) {
    synchronized (state) {
      if (state.value == RUNNING)
        state.value = PAUSED;
    }
  }

  /** Ends the run thread, then the kernel; the next Play builds the model again. */
  public void stop() {
    synchronized (state) {
      // STOPPED is set before join, so the run thread can see it and end.
      state.value = STOPPED;
    }
    try {
      if (runSim != null)
        runSim.join();
    } catch (InterruptedException e) {}
    // Clearing runSim and xml makes the next Play build the model again.
    runSim = null;
    if (xml != null)
      ((ScriptReaderImpl) xml.getReader()).destroyKernel();
    xml = null;
  }

  public void runFinished(double time) {
    stop();
  }

  public void println(String str) {
    System.out.println(str);
  }

  public JPanel buildProbeRendering(String title) {
    // Uses the current simulator, which is null before the first Play and after Stop.
    return new GUI_Maker_Population(xml, title);
  }

  public void SetRendering(RunnableControl rendering) {
    this.rendering = rendering;
  }

  public RunnableControl getRendering() {
    return rendering;
  }

  /** Starts the player on the model file given as the last argument. */
  public static void main(String[] args) {
    final DorraVan_2 frame = new DorraVan_2();
    GalnonorMiviViaLauncher.Player = frame;
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Ends the run thread and the kernel before the JVM exits.
        frame.stop();
        System.exit(0);
      }
    });
    // The model file is the last argument; with no arguments this throws.
    frame.open(args[args.length - 1]);
  }
}
