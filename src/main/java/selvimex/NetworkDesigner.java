/*
 * Builds a Swing frame that loads a MiviVia model from XML and shows a subnets editor for the
 * model's network package. main registers editor class names before it builds the frame, because
 * the constructor already opens the editor. The constructor and the Open menu action follow the
 * same path: load the XML, link the package's implementation modules with the file's namespace,
 * store an Environment in SpecialEditors, then call editObject. editObject stores the loaded
 * package in topObject, and Save writes that object to the chosen file.
 */
package selvimex;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.security.AccessControlException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import mivivia.MiviviaPkg;
import mivivia.model.network.Network;
import mivivia.model.network.NetworkPkg;
import mivivia.util.Namespace;
import mivivia.util.MiviviaSys;

/**
* Basic MiviVia object Explorer
*
*/
public class NetworkDesigner extends JFrame implements ActionListener {
	public Environment env;
	/**
	 * Set by editObject to the loaded package, and stays null until editObject accepts a
	 * MiviviaPkg.
	 */
	public Object topObject = null;
	/**
	 * Set together with topObject, so both describe the same loaded model.
	 */
	public Namespace ns = null;

	// Props 

	protected String ModuleDir = null;
	public JMenuBar menuBar;
	public JMenu fileMenu;	
	/**
	 * Editor currently in the content pane; each successful editObject replaces it.
	 */
	protected SubnetsEditor stuff;

	/**
	 * Static and shared by all frames; it maps keys such as Neuron, Open and Save to icon resource
	 * paths.
	 */
	public static ResourceBundle resources;
	public  static void init() {
		try {
			// The base name uses a slash-separated package path, and the default locale lets a
			// locale-specific properties file take precedence when one exists.
			resources = ResourceBundle.getBundle("selvimex.resources/NetworkDesigner", Locale.getDefault());
		} catch (MissingResourceException mre) {
			System.err.println("selvimex.resources/NetworkDesigner.properties not found");
		}
	}

	/**
	 * Creates an empty, untitled frame with no menu, content or model; only the titled constructor
	 * loads anything.
	 */
	public NetworkDesigner () {
		super("");
	}


	/**
	 * init() must run before the icon lookup and createMenu(), since both read resources. The
	 * frame is only packed and shown inside editObject, and only when BasicModel.xml in the
	 * working directory loads as a MiviviaPkg.
	 */
	public NetworkDesigner (String frameName) {
		super(frameName);		
		init();
		// The frame icon path comes from the bundle key Neuron and is resolved relative to this
		// class.
		URL iconUrl = NetworkDesigner.class.getResource(resources.getString("Neuron"));
		ImageIcon icon = new ImageIcon(iconUrl);
		setIconImage(icon.getImage());

		createMenu();

		getContentPane().setLayout(new BorderLayout());		

		// The default model is read from the current working directory at startup.
		String BasicModel=System.getProperty("user.dir") + "/BasicModel.xml";

		Object laodedObject = MiviviaSys.loadXML(BasicModel);
		System.out.println("Loaded " + laodedObject);
		if(laodedObject == null) return;
       
		if(laodedObject instanceof MiviviaPkg){
			// The package's module list goes into the namespace, and the namespace's resulting
			// list is written back into the package, which keeps the two in step.
			Namespace namespace = MiviviaSys.getNamespace(BasicModel); 
			namespace.setModuleRef(((MiviviaPkg)laodedObject).ImplementionModules.getElements());
			((MiviviaPkg)laodedObject).ImplementionModules.setElements(namespace.getModuleRef());
			Environment env = new Environment(namespace, (MiviviaPkg)laodedObject, null);
			// The environment is stored in SpecialEditors through a static call before editObject
			// creates any editors.
			SpecialEditors.setEnvironment(env);
		}
		editObject(MiviviaSys.getNamespace(BasicModel), laodedObject);
	}

	public static void main (String args[]) {

		System.out.println ("Starting Basic Applet");

		System.out.println ("Starting Network Editor Applet");
		// Maps model class names to editor class names, and maps the SubNetwork key to SubNetNode.
		// These must be registered before the frame is built, because the constructor opens the
		// editor.
		selvimex.SpecialEditors.put("mivivia.model.network.NetworkPkg", "selvimex.SubnetsEditor_SelviMex");			
		selvimex.SpecialEditors.put("mivivia.util.RefInterfaces", "selvimex.EditRefInterfaces");
		selvimex.SpecialEditors.put("mivivia.core.Module", "selvimex.ModuleEditor");
		selvimex.SpecialEditors.put("selvimex.RGBColour", "selvimex.ColourEditor");
	 	selvimex.EditTreeRefPanel.put("SubNetwork", "selvimex.SubNetNode");
		JFrame frame = new NetworkDesigner ("Basic mivivia editor applet");

		// The listener is added after construction, when the frame may already be visible; closing
		// the window ends the process.
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {System.exit(0); }}
		);
	}

	/**
	 * Shows a modal open dialog filtered by extension and returns the chosen file, or null on
	 * cancel. ModuleDir falls back to the working directory and then to ./ when that property is
	 * absent or cannot be read.
	 */
	public File fileChooser(String ext,String hint){
		try{
			if(ModuleDir ==null){
				ModuleDir = System.getProperty("user.dir");
			}
			if(ModuleDir ==null){
				ModuleDir = "./";
			}
		} catch (AccessControlException ae) {
			ModuleDir = "./";
		} 


		//Create a file chooser
		JFileChooser chooser = new JFileChooser(ModuleDir);
		ExampleFileFilter filter = new ExampleFileFilter(ext, hint);
		chooser.addChoosableFileFilter(filter);

		// Open and Save both use this open dialog.
		int returnVal = chooser.showOpenDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			// Remembering the parent directory makes the next dialog start where this one ended.
			ModuleDir = chooser.getSelectedFile().getParent();
			return chooser.getSelectedFile();
		}
		return null;		
	}

	/**
	 * Builds a File menu with Open, Save and Exit and a Help menu with About. Each item reports to
	 * actionPerformed with its label as the action command.
	 */
	public void createMenu() {
		menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		fileMenu = addMenu(menuBar,  "File", "File",  KeyEvent.VK_F);
		addMenuItem(fileMenu, "Open", "Open", "Open MiviVia Model", -1 );
		addMenuItem(fileMenu, "Save", "Save", "Save Model", -1 );
		fileMenu.addSeparator();
		addMenuItem(fileMenu, "Exit", null, "Exit", -1 );

		// Shift the help menu to the right
	       menuBar.add(Box.createHorizontalGlue());

		JMenu helpMenu = addMenu(menuBar,  "Help",  "Help about Basic Application", KeyEvent.VK_H);
		addMenuItem(helpMenu, "About", null,  "About this program", -1);

	}

	/**
	 * A mnemonic of -1 means none.
	 */
	public JMenu addMenu( JMenuBar parent, String name, String desc, int mnemonic ) {
		JMenu menu =  new JMenu(name);
		if (mnemonic!=-1) {
			menu.setMnemonic(mnemonic);
		}
		menu.getAccessibleContext().setAccessibleDescription(desc);
		parent.add(menu);
		menu.addActionListener(this);
		return menu;
	}

	/**
	 * IconName is a resource bundle key, not a path, and null gives a text-only item. m is a key
	 * code bound with Alt as the accelerator, or -1 for none.
	 */
	public JMenuItem addMenuItem(JMenu parent, String name, String IconName, String desc, int m ) {
		JMenuItem item;
		if(IconName ==null) item = new JMenuItem(name);
		else {
			URL myURL = NetworkDesigner.class.getResource(resources.getString(IconName));
			ImageIcon myIcon = new ImageIcon(myURL);
			item = new JMenuItem(name, myIcon);
		}

		if(m!=-1) item.setAccelerator(KeyStroke.getKeyStroke(m,InputEvent.ALT_MASK));
		item.getAccessibleContext().setAccessibleDescription(desc);
		item.addActionListener(this);
		parent.add(item);
		return item;
	}

	/**
	 * Dispatches on the menu item's text, its default action command, so renaming a menu label
	 * means changing the matching string here.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("Save")) {
			File chosenFile = fileChooser("xml","MiviVia file");
			// A cancelled dialog yields null, and nothing is written.
			String fname =  (chosenFile !=null) ? chosenFile.getPath() : null;
			if(fname !=null) {
				System.out.println("Saving " + fname);
				MiviviaSys.toFile(topObject,fname );
				System.out.println("Writen model to " + fname);
			}
		} else if (e.getActionCommand().equals("Exit")) {
			System.exit(0);

		} else if (e.getActionCommand().equals("Open")) {
			File chosenFile = fileChooser("xml","MiviVia file");
			String fname =  (chosenFile !=null) ? chosenFile.getPath() : null;
			if(fname !=null) {
				System.out.println("Opening " + fname);
				Object laodedObject = MiviviaSys.loadXML(fname);
				System.out.println("Loaded " + laodedObject);

				if(laodedObject == null) return;

				// setName sets the component name, not the window title.
				setName(laodedObject.toString());

				// Same linking steps as the constructor, but it uses the namespace of the chosen
				// file.
				if(laodedObject instanceof MiviviaPkg){
					Namespace namespace = MiviviaSys.getNamespace(fname); 
					namespace.setModuleRef(((MiviviaPkg)laodedObject).ImplementionModules.getElements());
					((MiviviaPkg)laodedObject).ImplementionModules.setElements(namespace.getModuleRef());
					Environment env = new Environment(namespace, (MiviviaPkg)laodedObject, null);
					SpecialEditors.setEnvironment(env);
				}
				editObject(MiviviaSys.getNamespace(fname), laodedObject);
			}
		} else if (e.getActionCommand().equals("About")) {
			// About only prints to standard output; no dialog is shown.
			System.out.println("");
			System.out.println("Network Designer Tool");
			System.out.println("---------------------");
			System.out.println("Example Institute");
			System.out.println("Alex Sample, 2004");
			System.out.println("");
		} else {
			System.out.println ( "Unknown command");
		}
	}

	/**
	 * Only a MiviviaPkg is handled; any other object leaves the frame unchanged. It finds or
	 * creates the network package, rebuilds the content pane around a fresh editor, then selects a
	 * starting network.
	 */
	public void editObject(Namespace ns, Object object) {

		Object obj;

		if(object instanceof MiviviaPkg) {
			topObject = object;
			this.ns = ns;
			MiviviaPkg np = (MiviviaPkg)object;

			obj = null;

		  	// Finds the first NetworkPkg among the models; the obj == null test stops the loop at
		  	// the first match.
		  	for(int i=0; i < np.models.size() && obj == null;i++){
				obj = np.models.elementAt(i);
				if(! (obj instanceof NetworkPkg)) obj= null;
			}

			NetworkPkg netPkg;
			// When there is none, a package named pkg1 is added to the model list and registered
			// in the namespace under models.pkg1, the same path the node gets below.
			if(obj==null) {
				netPkg = new NetworkPkg("pkg1");
				np.models.addElement(netPkg);
				ns.addRef("models.pkg1", netPkg);
			} else netPkg = (NetworkPkg)obj;

			ObjectNode on = new ObjectNode(netPkg);
			on.setPath("models." + netPkg.getName());

			// The editor path is models.<name>, for example models.pkg1 for a newly created
			// package.
			stuff = new SubnetsEditor_StandAlone(netPkg,(MiviviaPkg)object, on.getPath(), null);
			// Clearing the pane first removes any previous editor, so repeated opens do not stack
			// panels.
			getContentPane().removeAll();
			getContentPane().add(stuff,BorderLayout.CENTER);
			pack();
			setVisible(true);

			obj = null;

			// MainNetwork refers to a network by name. A null name means none is set, so the first
			// Network in the list is used.
			String targetName = netPkg.MainNetwork.getTargetName();

			if(targetName == null) {
				// take first network
				for(int i=0; i < netPkg.networks.size() && obj == null;i++){
					obj = netPkg.networks.elementAt(i);
					if(! (obj instanceof Network)) obj=null;
				}
			} else {
				// Otherwise the name is looked up in the namespace's Network table. A missing
				// table or name leaves obj null, and no network is selected.
				@SuppressWarnings("unchecked")
				Hashtable<String,Object> netTable = (Hashtable<String,Object>)ns.getReferences().get("Network");
				if(netTable!=null) obj = netTable.get(targetName);
			}

			if(obj!=null) {
				((SubnetsEditor_StandAlone)stuff).ChangeCurrentNetwork((Network)obj);
			}
			stuff.validate();
		} 
	}
}
