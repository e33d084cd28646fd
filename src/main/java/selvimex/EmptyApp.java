package selvimex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import mivivia.MiviviaPkg;
import mivivia.util.Namespace;
import mivivia.util.MiviviaSys;

/**
 * Base frame: it builds the namespace, the top package and the Environment, and leaves menus and
 * content to subclasses.
 */
public class EmptyApp extends JFrame implements ActionListener {

    public Environment env;

    /**
     * The object from where all editing is done
     */
    public Object topObject = null;
    public Namespace ns = null;

    /**
     * The filename currently being used.
     */
    public String filename = "test.xml";

    /**
     * The JMenuBar attached to the Application frame
     */
    public JMenuBar menuBar;

    /**
     * The file menu
     */
    public JMenu fileMenu;

    /**
     * The edit menu
     */
    public JMenu editMenu;

    BrowseObjectsPanel objBrowser;
    BrowseModulesPanel modBrowser;
    AboutPanel aboutPanel;

    private static ResourceBundle resources;

    /**
     * Field initializers run after the static block, so resources is already loaded here, or null
     * if the bundle was missing.
     */
    ImageUtils imgLoader = new ImageUtils(this, resources);

    static {
        try {
            resources = ResourceBundle.getBundle("selvimex.resources/BasicApp",
                    Locale.getDefault());
        } catch (MissingResourceException mre) {
            System.err.println("selvimex.resources/BasicApp.properties not found");
        }
    }

    /**
     * Adds a Menu to a MenuBar.
     *
     * @param name The menu name
     * @param desc The menu description
     * @param m The mnemonic character associated
     */
    public JMenu addMenu(JMenuBar parent, String name, String desc, int m) {
        JMenu menu = new JMenu(name);

        // Set the mnemonic to the value provided
        if (m != -1) {
            menu.setMnemonic(m);
        }

        // Set the description 
        menu.getAccessibleContext().setAccessibleDescription(desc);
        parent.add(menu);
        // Add the ActionListener
        menu.addActionListener(this);
        return menu;
    }

    /**
     * Adds a Menu to a Menu.
     *
     * @param name The menu name
     * @param desc The menu description
     * @param m The mnemonic character associated
     */
    public JMenu addMenu(JMenu parent, String name, String desc, int m) {
        JMenu menu = new JMenu(name);

        // Set the mnemonic to the value provided
        if (m != -1) {
            menu.setMnemonic(m);
        }

        // Set the description 
        menu.getAccessibleContext().setAccessibleDescription(desc);
        parent.add(menu);

        // Add the ActionListener
        menu.addActionListener(this);
        return menu;
    }

    /**
     * Adds a MenuItem to a Menu.
     *
     * @param name The menu item name
     * @param desc The menu description
     * @param m The accelerator key (used with Alt)
     */
    public JMenuItem addMenuItem(JMenu parent, String name, String desc, int m) {

        JMenuItem mi = new JMenuItem(name);

        // Set the accelerator to the value provided
        if (m != -1) {
            mi.setAccelerator(KeyStroke.getKeyStroke(
                    m, ActionEvent.ALT_MASK));
        }

        // Set the description 
        mi.getAccessibleContext().setAccessibleDescription(desc);

        // Add the listener
        mi.addActionListener(this);

        // Add to menu
        parent.add(mi);

        return mi;
    }

    /**
     * Create the Menu Bar.
     *
     */
    public void createMenu() {
        menuBar = new JMenuBar();
        setJMenuBar(menuBar);
    }

    /**
     * Lets the user choose an XML file; returns its full path, or null if cancelled.
     *
     */
    public String fileChooser() {
        String cwd = System.getProperty("user.dir");

        JFileChooser chooser = new JFileChooser(cwd);
        ExampleFileFilter filter = new ExampleFileFilter("xml", "MiviVia model files");
        chooser.addChoosableFileFilter(filter);
        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // Returns the full path of the file, so the caller opens it from its own directory.
            return chooser.getSelectedFile().getAbsolutePath();
        }
        return null;
    }

    public void editObject(Namespace ns, Object o) {
        topObject = o;
        this.ns = ns;
        EditObjectPanel eop = new EditObjectPanel(ns, topObject, o.getClass().getName(), false);
        eop.popup();
    }

    public void importObject(Namespace ns, Object o) {
        System.out.println("Import object not yet done - ");
    }

    /**
     * Subclasses override this for their own commands; here every command is reported as unknown.
     */
    public void actionPerformed(ActionEvent e) {
        update(this.getGraphics());
        System.out.println("Unknown command");
    }

    public EmptyApp(String frameName) {
        super(frameName);
        // Special editors must be registered before the Environment is handed over, so the panels
        // it creates can find them.
        SpecialEditors.put("selvimex.RGBColour",
                "selvimex.ColourEditor");
        SpecialEditors.put("mivivia.model.network.Network",
                "selvimex.SubnetEditor");

        ns = MiviviaSys.makeNamespace("editor");
        MiviviaPkg np = new MiviviaPkg();
        np.setName("New Model");
        topObject = np;

        // References for the new package are added under the same "editor" namespace created
        // above.
        MiviviaSys.addReferences(np, "editor");
        createMenu();

        // Need this line to ensure that the editors know about the Environment
        env = new Environment(ns, np, imgLoader);
        SpecialEditors.setEnvironment(env);

        JPanel tmp = new JPanel();
        tmp.setBackground(Color.gray);
        tmp.setLayout(new BorderLayout(5, 5));
        getContentPane().add(tmp);
        tmp.setPreferredSize(new Dimension(300, 100));
    }

    public static void main(String args[]) {
        System.out.println("Starting Empty Applet");
        // Starts a BasicApp rather than this class.
        JFrame frame = new BasicApp("Empty mivivia editor applet");
        frame.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });

        // Finish setting up the frame, and show it.
        frame.pack();
        frame.setVisible(true);
    }
}
