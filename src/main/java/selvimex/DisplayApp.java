/*
 * Starts a Swing frame that adds a network package holding one network to the inherited top
 * object, registers an environment with SpecialEditors, and shows an edit panel for that package.
 * main maps the Network class name to SubnetDisplayer before building the frame, then packs and
 * shows it and exits the JVM when the window closes.
 */
package selvimex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

import mivivia.MiviviaPkg;
import mivivia.model.network.Network;
import mivivia.model.network.NetworkPkg;

/**
 * DisplayApp
 */
public class DisplayApp extends BasicApp {
    
    /**
     * Stays null when the bundle is missing, since the static block only prints a message;
     * imgLoader is built with whatever this holds.
     */
    private static ResourceBundle resources = null;

    static {
	try {
	    DisplayApp.resources = ResourceBundle.getBundle("selvimex.resources/DisplayApp", Locale.getDefault());
	} catch (MissingResourceException mre) {
	    System.err.println("selvimex.resources/DisplayApp.properties not found");
	}
    }
    boolean onoff = false;
    Hashtable nodes = new Hashtable();
    NetEditPanel panel;
    MenuPanel menupanel;
    ImageUtils imgLoader = new ImageUtils(this, resources);
    NetworkPkg netPkg;
    /**
     * Field initializers run after the BasicApp constructor returns, so this cast reads topObject
     * as that constructor left it.
     */
    MiviviaPkg np = (MiviviaPkg) topObject;
    Network n;
    
    /**
     * Constructor
     */
    public DisplayApp(String args) {
	
	super(args);
	
	// Create Network Package in models
	netPkg = new NetworkPkg("pkg1");
	np.models.addElement(netPkg);
	
	// Create Network network1 in pkg1
	n = new Network();
	n.setName("network1");
	netPkg.networks.addElement(n);
	
	// Registered before the edit panel below is created, so it is in place during that
	// construction.
	Environment env = new Environment(ns, np, imgLoader);
	SpecialEditors.setEnvironment(env);
	
	getContentPane().setLayout(new BorderLayout());
	JPanel tmp = new JPanel();
	tmp.setLayout(new BoxLayout(tmp, BoxLayout.Y_AXIS));
	tmp.setBackground(Color.blue);
	getContentPane().add(tmp);
	tmp.setMinimumSize(new Dimension(300, 100));
	
	System.out.println("Net Application starting...");
	ObjectNode on = new ObjectNode(netPkg);
	// The path names the package by the same "pkg1" name it was given when added under models.
	on.setPath("models." + "pkg1");
	EditObjectPanel eop = new EditObjectPanel(ns, on, "NetworkPkg", true, false);
	tmp.add(eop);
    }
    
    /**
     * Main function to start application
     *
     */
    public static void main(String[] args) {
	
	System.out.println("Starting Network Displayer Applet");
	// Registered before the frame is constructed, because the constructor builds the edit panel.
	SpecialEditors.put("mivivia.model.network.Network", "selvimex.SubnetDisplayer");
	
	JFrame frame = new DisplayApp("Example network displayer");
	
	frame.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		System.exit(0);
	    }
	});
	
	frame.pack();
	frame.setVisible(true);
    }
    
}
