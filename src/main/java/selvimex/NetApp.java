/*
 * Starts a stand-alone network editor. main first registers which editor class handles which model
 * type, then builds the frame; the constructor adds a new network package "pkg1" to the top
 * package, registers it with ns under "models.pkg1", wraps it in a SubnetsEditor_StandAlone and
 * shows the frame. Because those registrations run before the frame is built, the editors created
 * during construction can be looked up through them. Closing the window exits the JVM.
 */
package selvimex;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JFrame;

import mivivia.MiviviaPkg;
import mivivia.model.network.NetworkPkg;

/**
 *  Java application front end for NetworkEditor. Simply run with
 *  <pre>
 *  java selvimex.NetApp
 *  </pre>
 */
public class NetApp extends BasicApp {

  /**
   * Loaded once for the class; if the bundle is missing, only a message is printed and resources
   * stays null, which is then passed on to ImageUtils.
   */
  private static ResourceBundle resources = null;
  static {
      try {
          resources = ResourceBundle.getBundle("selvimex.resources/NetworkDesigner",
                                               Locale.getDefault());
      } catch (MissingResourceException mre) {
          System.err.println("selvimex.resources/NetworkDesigner.properties not found");
      }
  }

    ImageUtils imgLoader;
    boolean onoff=false;
    Hashtable nodes = new Hashtable();

    NetworkPkg netPkg;

    MiviviaPkg np;
    SubnetsEditor stuff;


  public NetApp(String args) {

        super(args);

        imgLoader = new ImageUtils(this,
                                   resources);

        // topObject is created by BasicApp and must be a MiviviaPkg, or this cast throws.
        np = (MiviviaPkg)topObject;
        netPkg = new NetworkPkg("pkg1");

	np.models.addElement(netPkg);

        // put all special editors stuff in this method
        Environment env = new Environment(ns, np, imgLoader);
        // The environment must be set before the editor below is created, since the editor is
        // built afterwards.
        SpecialEditors.setEnvironment(env);

        // set the panel stuff
        getContentPane().setLayout(new BorderLayout());
        System.out.println("Net Application starting...");

        ObjectNode on = new ObjectNode((Object)netPkg);

	// The path and the ns key use the same string, so lookups by "models.pkg1" resolve to netPkg.
	on.setPath("models.pkg1");
	ns.addRef("models.pkg1", netPkg);

        stuff = new SubnetsEditor_StandAlone(netPkg);
	getContentPane().add(stuff, BorderLayout.CENTER);

      // The constructor both sizes and shows the frame, which is why main calls neither pack nor
      // setVisible.
      pack();
    setVisible(true);
	stuff.validate();
  }


  static public void main(String[] args) {

      System.out.println("Starting Network Editor Applet");
      SpecialEditors.put("mivivia.model.network.NetworkPkg","selvimex.SubnetsEditor_StandAlone");
      SpecialEditors.put("mivivia.util.RefInterfaces", "selvimex.EditRefInterfaces");
      SpecialEditors.put("mivivia.core.Module", "selvimex.ModuleEditor");
      EditTreeRefPanel.put("SubNetwork", "selvimex.SubNetNode");


      JFrame frame = new NetApp("Example network editor");
      frame.addWindowListener(
			      new WindowAdapter(){
				  public void windowClosing(WindowEvent e){System.exit(0);}
			      }
			      );

  }
}
