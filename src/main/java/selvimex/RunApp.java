/*
 * Runs a Swing launcher window for simulations. The user chooses a simulator jar, edits the
 * simulator's parameters in a popup, and then runs it. actionPerformed dispatches every menu
 * command, and launcher holds the loaded simulator. The "Termination" command reads the
 * simulator's public fields by reflection, sets nullParam when any of them is unset, and shows the
 * values in the status panel. Run only launches once a simulator is loaded and nullParam is false,
 * so the working order is Choose Simulator, then Set Parameters, then Run.
 */
package selvimex;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;

import galnonor.util.loaders.nmllauncher.SeqKernelParams;
import mivivia.sim.run.Simulator;
import mivivia.util.ModuleLoader;
import mivivia.util.Namespace;
import mivivia.util.MiviviaSys;

/**
 * This class loads the graphic interface To allow the launch of simulations.
 * 
 */

public class RunApp extends EmptyApp {

	/**
	 * Instance of a simulator (class Simulator)
	 * 
	 * @see Simulator
	 */
	Simulator launcher;

	/**
	 * directory of the last chosen model file
	 */
	String currentDir = new String("none");
	/**
	 * directory of the current jar module
	 */
	String currentJarDir = new String("none");

	/**
	 * Starts true and is reset to true for each new module. Only "Termination" can clear it, when
	 * it finds every public field of the simulator set.
	 */
	boolean nullParam = true;

	/**
	 * Holds one string per public field of the simulator, with "null" for an unset value.
	 */
	String[] args = new String[1];

	/**
	 * Builds the launcher window and its menu.
	 * 
	 * @param frameName Title of the window
	 * 
	 */
	public RunApp(String frameName) {
		super(frameName);

		// menu organisation
		JMenu runMenu = addMenu(menuBar, "Run", "Run", KeyEvent.VK_R);
		addMenuItem(runMenu, "Choose Simulator", "Choose Simulator", -1);
		addMenuItem(runMenu, "Set Parameters", "Set Parameters", -1);
		addMenuItem(runMenu, "Run", "Run", -1);
		runMenu.addSeparator();
		addMenuItem(runMenu, "Exit", "Exit", -1);

		// panel to show which simulator and which parameters are selected.
		getContentPane().add(statusPanel, "Center");
	}

	/**
	 * Field initializers run before the rest of the constructor body, so this panel already exists
	 * when the constructor adds it to the content pane.
	 */
	LabelStatusPanel statusPanel = new LabelStatusPanel();

	/**
	 * ActionPerformed is the handler for the menu.
	 */
	public void actionPerformed(ActionEvent e) {

		update(this.getGraphics());
		if (e.getActionCommand().equals("Run")) {
			if (launcher != null) {

				if (nullParam) {
					System.out
							.println("Error : " + "Some parameters of the simulator are not set.");
				} else {
					System.out.println("Launching the simulation.");
					launcher.launch();
				}
			} else {
				System.out.println("Please choose a simulator before running a simulation.");
			}
		} else if (e.getActionCommand().equals("Choose Simulator")) {
			System.out.println("choose");
			URL newModule = URLfileChooser();
			if (newModule != null) {
				System.out.println("Loading jar file " + newModule);
				// getSimulator gives null for a jar that holds no simulator. The previous
				// simulator is then dropped and the status shows "none".
				launcher = mivivia.util.ModuleLoader.getSimulator(newModule.toString(), "");

				if (launcher == null) {
					statusPanel.currentSimValue = new String("none");
					statusPanel.refresh();
					System.out.println("Module is not a XMLReader " + newModule);
				} else {
					statusPanel.currentSimValue = newModule.toString();
					// A new module makes the earlier parameter values invalid.
					statusPanel.paramsSet = false;
					nullParam = true;
					statusPanel.refresh();
					System.out.println("Module is a XMLReader " + newModule);
				}
			}
		} else if (e.getActionCommand().equals("Set Parameters")) {
			if (launcher != null) {
				System.out.println("set parameters");
				Namespace ns = MiviviaSys.makeNamespace("_tmp.xml");
				System.out.println("ns " + ns);
				String currentClass = new String("mivivia.sim.run.Simulator");
				// The popup edits the simulator object itself and receives this window as its
				// owner. The edited values are read back in the "Termination" branch.
				FiringEditObjectPanel subp = new FiringEditObjectPanel(this, ns, launcher,
						currentClass, false);					
				subp.popup();
			} else {
				System.out.println("Please choose a simulator before setting its parameters.");
			}

		} else if (e.getActionCommand().equals("Termination")) {
			System.out.println("RunApp : popup termination");
			Class c = launcher.getClass();
			// getFields returns only public fields, including inherited ones, so only those count
			// as parameters.
			Field[] flds = c.getFields();
			args = new String[flds.length];
			String[] argsNames = new String[flds.length];
			nullParam = false;

			try {
				for (int i = 0; i < flds.length; i++) {
					Object fob = flds[i].get(launcher);
					// XML_Reader's parameter is the model file URL held in its kernelParams; its
					// placeholder file:none is unset.
					if (fob instanceof SeqKernelParams) fob = ((SeqKernelParams) fob).miviviaFile;
					if (fob instanceof URL && fob.toString().equals("file:none")) fob = null;
					String fieldName = flds[i].getName();

					if (fieldName == null) {
						fieldName = new String("null");
					}

					argsNames[i] = fieldName;

					// A missing value, or any type other than String or URL, is recorded as "null"
					// and blocks Run.
					if (fob == null) {
						nullParam = true;
						args[i] = new String("null");

					}

					else if (fob instanceof java.lang.String) {
						args[i] = (String) fob;
					}

					else if (fob instanceof java.net.URL) {
						args[i] = ((URL) fob).toString();
					}

					else {
						System.out.println("Unknown type for parameter " + fob);
						nullParam = true;
						args[i] = new String("null");
					}
				}
			} catch (Exception e2) {
				System.out.println(" RunApp Run : " + e2);
			}

			// The table is keyed by field name, and the status panel shows one label per entry.
			Hashtable paramValues = new Hashtable();

			for (int i = 0; i < args.length; i++) {
				paramValues.put(argsNames[i], args[i]);
				System.out.println(" RunApp add " + argsNames[i] + " " + args[i]);
			}
			statusPanel.currentParamsValue = paramValues;
			statusPanel.paramsSet = !nullParam;
			statusPanel.refresh();
		} else if (e.getActionCommand().equals("Exit")) {
			System.exit(0);

		} else
			super.actionPerformed(e);
	}

	/**
	 * Selection of a jar file containing a simulator module.
	 * 
	 * @return The address of this file.
	 */
	public URL URLfileChooser() {
		String cwd;
		// The first chooser opens in the working directory. Later choosers open in the parent
		// directory of the last chosen jar.
		if (currentJarDir.equals("none")) {
			cwd = System.getProperty("user.dir");
		} else
			cwd = new String(currentJarDir);
		JFileChooser chooser = new JFileChooser(cwd);
		ExampleFileFilter filter = new ExampleFileFilter("jar", "MiviVia modules");
		chooser.addChoosableFileFilter(filter);
		int returnVal = chooser.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			// Stays null when the file cannot be turned into a URL, which the caller treats as no
			// choice.
			URL ret = null;
			try {
				ret = chooser.getSelectedFile().toURL();
				currentJarDir = chooser.getSelectedFile().getParent();
			} catch (Exception e) {
				System.out.println(e);
			}
			;
			return ret;
		}
		return null;
	}

	/**
	 * Selection of a MiviVia model xml file.
	 * 
	 * @return The path of this file.
	 */
	public String fileWithPathChooser(String title) {

		String cwd;
		// Keeps its own remembered directory, separate from the one the jar chooser uses.
		if (currentDir.equals("none")) {
			cwd = System.getProperty("user.dir");
		} else
			cwd = new String(currentDir);
		JFileChooser chooser = new JFileChooser(cwd);
		ExampleFileFilter filter = new ExampleFileFilter("xml", "MiviVia model files");
		chooser.addChoosableFileFilter(filter);
		chooser.setDialogTitle(title);
		int returnVal = chooser.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {

			// The path is joined with "/" whatever the platform separator is.
			String res = new String(chooser.getSelectedFile().getParent() + "/"
					+ chooser.getSelectedFile().getName());

			currentDir = chooser.getSelectedFile().getParent();
			return res;
		}
		return null;
	}

	/**
	 * Starts the simulator launcher.
	 */
	public static void main(String[] args) {
		System.out.println("Starting Simulator Launcher");
		JFrame frame = new RunApp("Simulator Launcher");
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.pack();
		frame.setVisible(true);

	}

	/**
	 * Shows the selected simulator and each parameter as HTML labels, red while unset and green
	 * once set. refresh rebuilds every label from scratch.
	 */
	class LabelStatusPanel extends JPanel {

		public boolean paramsSet = false;

		int paramNumber = 0;

		JLabel currentSim;
		JLabel[] currentParams;
		String currentSimTitle = new String(
				"<html><b><font size=-1 face=\"Arial\" color=\"#222222\"> Selected simulator :</font> ");
		String currentParamsTitle = new String(
				"<html><b><font size=-1 face=\"Arial\" color=\"#222222\"> ");
		String currentParamsTitleMiddle = new String(" :</font> ");
		String titleEnd = new String("</font></html></b>");
		String titleGreen = new String("<font color=green>");
		String titleRed = "<font color=red>";
		String titleColor = new String("");

		public String currentSimValue = new String("none");
		public Hashtable currentParamsValue = new Hashtable();

		public LabelStatusPanel() {
			super();
			build();
		}

		public Dimension getMinimumSize() {
			return this.getPreferredSize();
		}

		public Dimension getPreferredSize() {

			int heigth;
			// The height is 130 for up to five parameters and grows by 20 for each one beyond
			// that. For example, eight parameters give 130 + 60 = 190.
			if (paramNumber < 5) {
				heigth = 0;
			} else
				heigth = 20 * (paramNumber - 5);

			return new Dimension(500, 130 + heigth);
		}

		public Dimension getMaximumSize() {
			// The width may stretch, but the height is held at the preferred height.
			return new Dimension(super.getMaximumSize().width, super.getPreferredSize().height);
		}

		private void build() {

			if (currentSimValue.equals("none"))
				titleColor = titleRed;
			else
				titleColor = titleGreen;
			currentSim = new JLabel(currentSimTitle + titleColor + " " + currentSimValue + titleEnd);
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			add(currentSim);

			if (!paramsSet)
				titleColor = titleRed;
			else
				titleColor = titleGreen;
			// Hashtable enumeration order is not defined, so the order of the parameter labels can
			// differ from the order of the fields.
			currentParams = new JLabel[currentParamsValue.size()];

			int index = 0;
			for (Enumeration keys = currentParamsValue.keys(); keys.hasMoreElements();) {
				String pName = (String) keys.nextElement();
				String pValue = (String) currentParamsValue.get(pName);

				// Underscores are shown as spaces, for example "model_file" becomes "model file".
				pName = pName.replace('_', ' ');
				System.out.println("status panel param " + pName + " " + pValue);

				currentParams[index] = new JLabel(currentParamsTitle + pName
						+ currentParamsTitleMiddle + titleColor + " " + pValue + titleEnd);

				add(currentParams[index]);
				index++;
			}
			paramNumber = index;

			System.out.println("status panel built");
		}

		public void refresh() {

			removeAll();
			System.out.println("refresh with currentSimValue = " + currentSimValue);
			build();
			updateUI();
			// JPanel has no pack, so this calls the enclosing frame's pack and resizes the whole
			// window to the new labels.
			pack();
			update(this.getGraphics());
		}

	}
}
