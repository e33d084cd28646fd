/*
 * Main frame of a Swing editor for MiviVia models. The constructor starts an empty "editor2"
 * package with its namespace and environment, then builds the menus. Every menu item routes back
 * to actionPerformed, which dispatches on the item's text. Open loads an XML model, rebinds the
 * editors' environment to it and opens an object editor on it. Save writes topObject to a chosen
 * file, and Modules loads a jar as a module into the current package and namespace. topObject and
 * ns are the state these commands read and replace, and fileChooser keeps the last used directory
 * in ModuleDir between dialogs.
 */
package selvimex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.security.AccessControlException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import mivivia.MiviviaPkg;
import mivivia.core.Module;
import mivivia.util.JarClassLoader;
import mivivia.util.ModuleLoader;
import mivivia.util.Namespace;
import mivivia.util.MiviviaSys;

public class BasicApp extends JFrame implements ActionListener
{
    public JMenuBar menuBar;
    public Environment env = null;
    /**
     * Replaced by editObject; Save writes it out, and loadModule adds a module only while it is a
     * MiviviaPkg.
     */
    public Object topObject = null; // Usually a MiviviaPkg
    public Namespace ns = null;     // Namespace of topObject
    /**
     * Replaced by the chosen path after a successful Open.
     */
    public String filename = "test.xml";
    public JMenu fileMenu;
    public JMenu editMenu;
    /**
     * Created on the first Browse Objects selection.
     */
    BrowseObjectsPanel objBrowser;
    BrowseModulesPanel modBrowser;
    AboutPanel aboutPanel;

    Vector ModuleVector = new Vector(1, 1);

    /**
     * Stays null when the bundle cannot be found, and is then handed to ImageUtils as null.
     */
    private static ResourceBundle resources;

    static {
      // Load localized resources
      try {
        resources = ResourceBundle.getBundle("selvimex.resources/BasicApp",
                                              Locale.getDefault());
      } catch (MissingResourceException mre) {
        System.err.println("selvimex.resources/BasicApp.properties not found");
      }
    }

    ImageUtils imgLoader;

    /**
     * Start directory for file dialogs: null until the first fileChooser call, afterwards the
     * folder of the last approved file.
     */
    String ModuleDir = null;
    /**
     * A mnemonic of -1 means none; the frame also listens to the menu itself.
     */
    public JMenu addMenu(JMenuBar parent, String name, String desc, int mnemonic){
        JMenu menu = new JMenu(name);
        if (mnemonic != -1)
            menu.setMnemonic(mnemonic);
        menu.getAccessibleContext().setAccessibleDescription(desc);
        parent.add(menu);
        menu.addActionListener(this);
        return menu;
    }

    /**
     * A keyCode of -1 means no accelerator, otherwise the item is bound to Alt plus that key. With
     * no action command set, Swing reports the item's text as its command, so renaming an item
     * here breaks its branch in actionPerformed.
     */
    public JMenuItem addMenuItem(JMenu parent, String name, String desc, int keyCode){
        JMenuItem mi = new JMenuItem(name);
        if (keyCode != -1)
            mi.setAccelerator(KeyStroke.getKeyStroke(keyCode, ActionEvent.ALT_MASK));
        mi.getAccessibleContext().setAccessibleDescription(desc);
        mi.addActionListener(this);
        parent.add(mi);
        return mi;
    }

    public void createMenu(){
        menuBar = new JMenuBar();
        setJMenuBar(menuBar);

        //Build the first menu.
        fileMenu = addMenu(menuBar,"File","File", KeyEvent.VK_F);

        //a group of JMenuItems
        addMenuItem(fileMenu, "Open","Open MiviVia Model", -1);
        addMenuItem(fileMenu, "Edit Model","Edit model", -1);
        addMenuItem(fileMenu, "Save","Save Model", -1);
        ((JMenu)fileMenu).addSeparator();

        addMenuItem(fileMenu, "Exit", "Exit", -1);

        // Edit menu
        editMenu = addMenu(menuBar, "Edit", "Edit", KeyEvent.VK_E);

        addMenuItem(editMenu, "Browse Objects","Object browser", -1);
        addMenuItem(editMenu, "Modules","Module browser", -1);

        // The glue takes up the free width, which pushes the Help menu to the right end of the
        // bar.
        menuBar.add(Box.createHorizontalGlue());
        // Help menu
        JMenu helpMenu = addMenu(menuBar, "Help", "Help about Basic Application", KeyEvent.VK_H);
        addMenuItem(helpMenu, "About", "About this program", -1);
    }

    /**
     * Returns the approved file, or null when the dialog is cancelled; ext and hint configure the
     * added filter.
     */
    public File fileChooser(String ext, String hint){
        try{

        // Falls back to "./" when user.dir is unset or reading it is denied.
        if (ModuleDir == null)
            ModuleDir = System.getProperty("user.dir");
        if (ModuleDir == null)
            ModuleDir = "./";
        }catch (AccessControlException ae){
          ModuleDir = "./";
        }

        JFileChooser chooser = new JFileChooser(ModuleDir);
        ExampleFileFilter filter = new ExampleFileFilter(ext, hint);
        chooser.addChoosableFileFilter(filter);
        int returnVal = chooser.showOpenDialog(this);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            // Remembering the parent folder makes the next dialog open where this one ended.
            ModuleDir = chooser.getSelectedFile().getParent();
            return  chooser.getSelectedFile();
        }
        else return null;
    }

    /**
     * The object passed in becomes both the new top object and the object being edited.
     */
    public void editObject(Namespace ns, Object o){
        topObject = o;
        this.ns = ns;
        EditObjectPanel eop = new EditObjectPanel(ns, topObject, o.getClass().getName(), false);
        eop.popup();
    }

    public void importObject(Namespace ns, Object o){
        System.out.println("Import object not yet done - ");
    }

    /**
     * Each branch compares the command against an item name from createMenu; anything unmatched
     * only prints a message.
     */
    public void actionPerformed(ActionEvent e){
        update(getGraphics());

        if (e.getActionCommand().equals("Save")){
            String fname;

            // A cancelled dialog gives null, so nothing is written.
            File chosenFile = fileChooser("xml", "MiviVia file");
            fname = chosenFile != null ? chosenFile.getPath() : null;

            if (fname != null){
                System.out.println("Saving " + fname);
                MiviviaSys.toFile(topObject, fname);
                System.out.println("Writen model to " + fname);
            }
        }else
        if (e.getActionCommand().equals("Edit Model")){
            editObject(ns, topObject);
        }else
        if (e.getActionCommand().equals("Exit")){
            System.exit(0);
        }else
        if (e.getActionCommand().equals("Browse Objects")){
            if (objBrowser == null)
                objBrowser = new BrowseObjectsPanel(ns);
            else
            objBrowser.popup();
        }else
        if (e.getActionCommand().equals("Modules")){
            loadModule();
        }else
        if (e.getActionCommand().equals("Open")){
            String fname;
            File chosenFile = fileChooser("xml", "MiviVia file");
            fname = chosenFile != null ? chosenFile.getPath() : null;

            if (fname != null){
                System.out.println("Opening " + fname);
                Object o = MiviviaSys.loadXML(fname);
                System.out.println("Loaded " + o);
                if (o != null){
                    // For a package, the module refs read from the file move into the namespace,
                    // and the package's module list is then reset from the namespace. A fresh
                    // environment is built from both and handed to SpecialEditors.
                    if (o instanceof MiviviaPkg){
                        Namespace namespace = MiviviaSys.getNamespace(fname);
                        namespace.setModuleRef(((MiviviaPkg)o).ImplementionModules.getElements());
                        ((MiviviaPkg)o).ImplementionModules.setElements(namespace.getModuleRef());

                        Environment env = new Environment(namespace, (MiviviaPkg)o, imgLoader);
                        SpecialEditors.setEnvironment(env);
                    }
                    // The namespace is looked up by file name, so ns becomes the opened file's
                    // namespace.
                    editObject(MiviviaSys.getNamespace(fname), o);
                    filename = fname;
                }
            }
        }else
        if (e.getActionCommand().equals("About")){
            if (aboutPanel == null){
                // The image is looked up by its key through ImageUtils, which was built with the
                // resource bundle.
                Image aboutImage = imgLoader.getImage("aboutImage");
                AboutPanel ap = new AboutPanel("About", aboutImage,"(c) 2001 Sample Lab");
                ap.popup();
            }
        }else{
            System.out.println("Unknown command");
        }
    }

    static int i = 0;

    /**
     * imgLoader must exist before the Environment is built, since the environment takes it. The
     * package gets its implementation modules from the new namespace before both go into the
     * environment registered with SpecialEditors.
     */
    public BasicApp(String frameName){
        super(frameName);

        imgLoader = new ImageUtils(this, resources);

        // Maps the colour class to the editor class that edits it.
        SpecialEditors.put("selvimex.RGBColour", "selvimex.ColourEditor");

        ns = MiviviaSys.makeNamespace("editor2");

        MiviviaPkg np = new MiviviaPkg();
        np.setName("editor2");
        topObject = np;

        MiviviaSys.addReferences(np, "editor2");
        np.ImplementionModules.setElements(ns.getModuleRef());

        createMenu();

        env = new Environment(ns, np, imgLoader);

        SpecialEditors.setEnvironment(env);

        // This blue placeholder's preferred size of 300 by 100 is what pack sizes the frame
        // around.
        JPanel tmp = new JPanel();
        tmp.setBackground(Color.blue);
        tmp.setLayout(new BorderLayout(5,5));
        getContentPane().add(tmp);
        tmp.setPreferredSize(new Dimension(300, 100));
    }


    /**
     * The RefInterfaces editor is registered before the frame exists. Closing the window ends the
     * program.
     */
    public static void main(String[] args){
        SpecialEditors.put("mivivia.util.RefInterfaces", "selvimex.EditRefInterfaces");

        System.out.println("Starting Basic Applet");

        JFrame frame = new BasicApp("Basic mivivia editor applet");

        frame.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });

        frame.pack();
        frame.setVisible(true);
    }


    /**
     * Returns quietly if the dialog is cancelled or the file cannot become a URL. A module is
     * recorded only when topObject is a MiviviaPkg.
     */
    public void loadModule(){
        URL newModule = null;

        try {
            File chosenFile = fileChooser("jar","MiviVia modules");
            // toURL can throw; any exception here ends the call quietly.
            newModule = chosenFile != null ? chosenFile.toURL() : null;
        } catch (Exception e) { return; }

        if (newModule == null)
            return;

        if (newModule != null){
           System.out.println("Loading jar file " + newModule);
           // The name and manifest lookups take no jar argument, so they rely on the jar just read
           // by getObject and must follow it.
           Object moduleObject = ModuleLoader.getObject(newModule.toString(), "");
           String beanName = ModuleLoader.getObjectName();
           String imgName = ModuleLoader.getManifestValue("Icon");
           String docName = ModuleLoader.getManifestValue("Doc");
           String modClass = ModuleLoader.getManifestValue("ModuleClass");
           Module module = new Module(beanName);
           module.location = newModule.toString();

           URL imgUrl = null;

           if(imgName != null){
               imgUrl = ModuleLoader.getResource(module.location, imgName);
               System.out.println("imgUrl "+imgUrl);

               System.out.println("Got resource "+imgName+" url "+imgUrl + " object " +moduleObject);
           }
           URL docUrl = null;
           if(docName != null){
               docUrl = ModuleLoader.getResource(module.location, docName);
           }

           module.setModuleObject(moduleObject);
           module.className = modClass;

           // A missing image or doc is stored as an empty string rather than null.
           module.imageUrl = (imgUrl==null)?(new String("")):(imgUrl.toString());
           module.docUrl = (docUrl==null)?(new String("")):(docUrl.toString());
           // Without a name from the jar, the jar's URL becomes the module name.
           if (beanName == null)
               beanName = new String(module.location);
           module.setName(beanName);
           if (topObject instanceof MiviviaPkg){
             MiviviaPkg o = (MiviviaPkg)topObject;

             // The module joins the package before its classes are read, so it stays listed even
             // when reading the jar fails.
             o.modules.addElement(module);
             JarClassLoader classLoader = MiviviaSys.classLoader;

             // With no class loader the module is still recorded, but the namespace gets neither
             // derived-class data nor a reference to it.
             if (classLoader != null){
                 String strings[] = null;
                 try{
                  strings = classLoader.readJar(module.location);
                 }catch (Exception e){
                    System.out.println("Can not read "+beanName +"?...");
                 }
                if (strings != null){

                    // The model's namespace is the one being edited: a loaded model's is named
                    // after its file, not after the package.
                    Namespace namespace = ns;
                    namespace.initialiseDerivedFrom(strings);
                    namespace.addRef((String)module.getName(), (Object)module);
                }else{
                    System.out.println("Hmmmm... no classes for module "+beanName+"?...");
                }
             }else{System.out.println("MiviviaSys.classLoader is null!");}
          }
        }
    }

    /**
     * Icons taller than 32 pixels are scaled to 32 high, and a width of -1 keeps the aspect ratio.
     * For example, a 40 by 64 image becomes 20 by 32, while smaller icons are returned unchanged.
     */
    public static ImageIcon getScaledIcon(URL url){
        ImageIcon original = new ImageIcon(url);
        ImageIcon icon = null;
        if (original.getIconHeight() > 32){
            icon = new ImageIcon(original.getImage().getScaledInstance(-1, 32, Image.SCALE_DEFAULT));
        }else
            icon = original;
        return icon;
    }
}
