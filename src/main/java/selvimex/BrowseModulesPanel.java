/*
 * Shows a frame for browsing module classes and the modules registered under them, and for loading
 * a new module from a jar. The left list holds the short names of classes the namespace reports as
 * derived from mivivia.core.Module. Choosing one sets currentClass and refills the right list with
 * icons of the Module objects stored under that class in the namespace references. Choosing an
 * icon resolves its description through a Ref on currentClass and opens an EditObjectPanel on the
 * result. The Load New button reads a jar through ModuleLoader and builds a Module of currentClass
 * from its manifest entries. That Module is then registered in the top object, the namespace and
 * the environment.
 */
package selvimex;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mivivia.MiviviaPkg;
import mivivia.core.Module;
import mivivia.core.Ref;
import mivivia.model.cell.ModuleNeuron;
import mivivia.util.ModuleLoader;
import mivivia.util.Namespace;
import mivivia.util.MiviviaSys;

public class BrowseModulesPanel implements ActionListener, ListSelectionListener
{
	/**
	 * Namespace taken from the environment; it supplies the class names, the reference tables and
	 * the lookups.
	 */
	Namespace ns;
	/**
	 * Starting folder for the file chooser: null until the first load, then user.dir, then the
	 * parent folder of each chosen jar.
	 */
	String ModuleDir;
	boolean debug = true;
	JFrame dialog;
	DefaultListModel<String> classesList;
	/**
	 * Each icon's description is the namespace key of the module it stands for, which valueChanged
	 * uses to look the module up again.
	 */
	DefaultListModel<ImageIcon> objectsList;
	JList jclassesList;
	JList jobjectsList;
	Environment env;
	String defaultImgUrl; 
	
	/**
	 * Lays out both lists side by side in a split pane, with the Load New button under the module
	 * list. It then shows the frame at once through popup, so constructing the panel is enough to
	 * display it.
	 */
	public BrowseModulesPanel(Environment en)
	{
	    ModuleDir = null;
	    defaultImgUrl = new String();
	    env = en;
	    ns = env.getNamespace();

	    dialog = new JFrame("Browse modules");
	    dialog.getContentPane().setLayout(new BoxLayout(dialog.getContentPane(), BoxLayout.Y_AXIS));
	    JPanel left = new JPanel();
	    
	    left.setLayout(new BoxLayout(left, BoxLayout.Y_AXIS));
	    JPanel right = new JPanel();
	    right.setLayout(new BoxLayout(right, BoxLayout.Y_AXIS));
	    classesList = new DefaultListModel<String>();
	    jclassesList = new JList(classesList);
	    jclassesList.addListSelectionListener(this);
	    JScrollPane sl = new JScrollPane(jclassesList);
	    objectsList = new DefaultListModel<ImageIcon>();
	    jobjectsList = new JList(objectsList);
	    
	    // The module list holds ImageIcons, so it needs this renderer to show both the picture and
	    // the name.
	    ComboBoxRenderer r = new ComboBoxRenderer();
	    jobjectsList.setCellRenderer(r);
	    jobjectsList.addListSelectionListener(this);
	    JScrollPane sr = new JScrollPane(jobjectsList);
	    
	    sl.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	    sl.setMinimumSize(new Dimension(50,30));
	    sl.setPreferredSize(new Dimension(50,70));
	    sr.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	    sr.setMinimumSize(new Dimension(50,30));
	    sr.setPreferredSize(new Dimension(50, 70));
	    left.add(new JLabel("Module Flavours"));
	    left.add(sl);
	    right.add(new JLabel("Modules"));
	    right.add(sr);
	    
	    JPanel tmp = new JPanel();
	    tmp.setLayout(new BoxLayout(tmp, BoxLayout.X_AXIS));
	    
	    JSplitPane lists = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, left, right);
	    tmp.add(lists);
	    dialog.getContentPane().add(tmp);
	    JPanel buts = new JPanel();
	    buts.setLayout(new BoxLayout(buts, BoxLayout.X_AXIS));
	    // The "load" command is the one actionPerformed checks for.
	    buts.add(EditPanel.makeButton("Load New", "load", this));
	    right.add(buts);
	    dialog.pack();
	    popup();
	}

	/**
	 * Rebuilds the class list on every call, so classes added to the namespace since the last call
	 * appear. Full names are cut to their last segment, so classes with the same simple name in
	 * different packages show as identical entries.
	 */
	public void popup()
	{
	    Vector v = ns.getDerivedFrom("mivivia.core.Module");
	    classesList.removeAllElements();
	    for(int i = 0;i<v.size();i++)
	    {
		String k = (String)v.elementAt(i);
		classesList.addElement(chopName(k));
	    }
	    // Removing all classes also drops the class selection, so the module list is emptied to
	    // match.
	    objectsList.removeAllElements();
	    dialog.setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals("load"))
		{
		    URL newModule = fileChooser(); // uses dialog and ModuleDir	
		    // A cancelled chooser, or a file that gave no URL, ends the load here with nothing
		    // changed.
		    if (newModule != null)
		    {
			System.out.println("Loading jar file "+newModule);
			// getObjectName and getManifestValue take no jar argument, so they are read right
			// after getObject has opened this jar.
			Object m = ModuleLoader.getObject(newModule.toString(), "");
			String beanName = ModuleLoader.getObjectName();
			String imgName = ModuleLoader.getManifestValue("Icon");
			String docName = ModuleLoader.getManifestValue("Doc");
		        String modClass = ModuleLoader.getManifestValue("ModuleClass");
			URL imgUrl = null;
			if (imgName != null)
			{
			    imgUrl = ModuleLoader.getResource(newModule.toString(), imgName);
			    System.out.println("imgUrl "+imgUrl);
			    System.out.println("Got resource "+imgName+" url "+imgUrl+" object "+m);
			}
			URL docUrl = null;
			if (docName != null)
			    docUrl = ModuleLoader.getResource(newModule.toString(), docName);
			// A ModuleClass manifest entry switches currentClass, refreshing the module list and
			// the class selection, before the Module is created. Without that entry the new Module
			// gets whatever class was last selected, or "Module" at start.
			if (modClass != null)
			    changeCurrentClass(modClass);
			Module newm = (Module)MiviviaSys.makeMiviviaObject(currentClass);
			// A jar with no object name is registered as "noname", so two such loads share the key
			// modules.noname.
			if (beanName == null)
			    beanName = new String("noname");
			newm.setName(beanName);
			// After a load imageUrl and docUrl are never null. An empty imageUrl later makes
			// getScaledIcon(String) return null, so that module is left out when its class is
			// shown again.
			if (imgUrl != null)
			    newm.imageUrl = imgUrl.toString();
			else
			    newm.imageUrl = new String("");
			if (docUrl != null)
			    newm.docUrl = docUrl.toString();
			else
			    newm.docUrl = new String("");
			newm.location = newModule.toString();
			newm.setModuleObject(m);
			ImageIcon ii = null;
			// The icon is appended by hand because changeCurrentClass ran before this module was
			// registered. A jar without an Icon entry gets no list entry here.
			if (imgUrl != null)
			{
			    ii = getScaledIcon(imgUrl);
			    ii.setDescription(beanName);
			    objectsList.addElement(ii);
			}
			
			// The module is recorded three times: in the top object's modules vector, in the
			// namespace under "modules." plus the bean name, and as a new ModuleNeuron passed to
			// the environment with the short class name of the bean name.
			MiviviaPkg top = env.getTopObject();
			top.modules.addElement(newm);
			String ref = "modules."+beanName;
			env.getNamespace().addRef("modules."+beanName, newm);
			ModuleNeuron mn = new ModuleNeuron();
			env.addNewObject("ModuleNeuron", "models", mn, Namespace.getShortClassName(beanName));
		    }
		}
		else
		{
			System.out.println("unknown command "+e);
		}
	}

        /**
         * Any exception, including one from an empty or malformed URL string, gives null instead
         * of propagating.
         */
        public static ImageIcon getScaledIcon(String url)
        {
               try {
               URL u = new URL(url);
               return getScaledIcon(u);
       }
       catch(Exception e){}
       return null; 
        }


	/**
	 * Images taller than 32 pixels are scaled to height 32, and width -1 keeps the aspect ratio: a
	 * 100×64 image becomes 50×32. Shorter images, and images that failed to load (height -1), are
	 * returned as they are.
	 */
	public static ImageIcon getScaledIcon(URL url)
	{
	    ImageIcon raw = new ImageIcon(url);
	    ImageIcon ii = null; 
	    if (raw.getIconHeight() > 32)
		ii =  new ImageIcon(raw.getImage().getScaledInstance(-1,32,Image.SCALE_DEFAULT));
	    else
		ii = raw;
	    return ii;
	}

	public URL fileChooser()
	{
	    // The first use starts in the working directory; later uses start in the folder of the
	    // last chosen jar.
	    if (ModuleDir == null)
	    {
		ModuleDir = System.getProperty("user.dir"); 
	    }
	    JFileChooser chooser = new JFileChooser(ModuleDir); 
	    // The jar filter is added as an extra choice; the chooser's all-files filter stays
	    // available.
	    ExampleFileFilter filter = new ExampleFileFilter(
		 "jar", "MiviVia modules");

	    chooser.addChoosableFileFilter(filter);
	    int returnVal = chooser.showOpenDialog(dialog);
	    if(returnVal == JFileChooser.APPROVE_OPTION)
	    {
		URL ret = null;
		try {
		    ret = chooser.getSelectedFile().toURL();
		    // ModuleDir changes only when the URL conversion succeeded, because an exception skips
		    // this line and ret stays null.
		    ModuleDir = chooser.getSelectedFile().getParent();
		}
		catch(Exception e)
		{
		    System.out.println(e);
		}
		return(ret);
	    }
	    else return(null);
	}

	/**
	 * Keeps the text after the last dot, so "mivivia.core.Module" gives "Module"; a name with no
	 * dot is returned unchanged.
	 */
	public String chopName(String cname)
	{
	    if (cname.indexOf(".") != -1)
	    {
		cname = cname.substring(cname.lastIndexOf(".")+1);
	    }
	    return(cname);
	}

	/**
	 * Class being browsed, as a short name from the left list. It is the key into the reference
	 * table, the class of Ref lookups and the class given to new Modules.
	 */
	String currentClass = "Module";
    
	/**
	 * Refills the module list from the reference-table entry for c; that table maps class names to
	 * tables of name-to-object entries. Hashtable enumeration order is unspecified, so icons need
	 * not appear in registration order.
	 */
	void changeCurrentClass(String c)
	{
	    currentClass = c;
	    System.out.println("changeCurrentClass objectsList "+objectsList);
	    objectsList.removeAllElements();
	    System.out.println("changeCurrentClass ns "+ns);
	    Hashtable refs = ns.getReferences();
	    Hashtable objs = null;
	    // A class with no entry, or a null table, leaves the module list empty.
	    if (refs != null)
		objs = (Hashtable)refs.get(c);
	    else
		System.out.println("refs is null");
	    System.out.println("changeCurrentClass objs "+objs);
	    if (objs != null)
	    {
		Enumeration keys = objs.keys();
		while(keys.hasMoreElements())
		{
		    Object e = keys.nextElement();
		    Object val = objs.get(e);
		    if (val instanceof Module)
		    {
			Module m = (Module)val;
			System.out.println("changeCurrentClass imageUrl "+m.imageUrl);
			// getScaledIcon gives null for an empty or malformed imageUrl; such modules are
			// left out of the list.
			ImageIcon k = getScaledIcon(m.imageUrl);
			System.out.println("changeCurrentClass after imageUrl ");
				
			if (k != null)
			{
			    // The namespace key becomes the description, which is both the label shown and the
			    // name valueChanged looks up.
			    k.setDescription((String)e);
			    objectsList.addElement(k);
			}
		    }
		    else if (e instanceof String)
		    {
			objectsList.addElement(new ImageIcon((String)e));
		    }
		    else
			System.out.println(c+" key not imageIcon "+e);
		}
	    }
	    // Keeps the left selection in step when the class was set from a manifest; a match needs c
	    // to equal one of the short names in the list.
	    jclassesList.setSelectedIndex(classesList.indexOf(currentClass));
	}

	
	/**
	 * Shared by both lists; the event source tells which one changed.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		if (e.getValueIsAdjusting() == true)
			return; // skip all but final selection
		JList theList = (JList) e.getSource();
		// Clearing a list, as popup and changeCurrentClass do, can leave it with no selection;
		// that case does nothing.
		if (theList.isSelectionEmpty())
		{
		}
		else
		{
			int index = theList.getSelectedIndex();
			if (theList == jclassesList)
			{
				currentClass = (String)classesList.elementAt(index);
				System.out.println("You chose Class "+currentClass);
				changeCurrentClass(currentClass);
			}
			else // was a module
			{
				System.out.println("You chose Object "+objectsList.elementAt(index));
				ImageIcon ii = (ImageIcon)objectsList.elementAt(index);
				String name = ii.getDescription();
				// The description is the key under currentClass; deRef looks it up there, and a
				// null result is only logged.
				Ref tmp = new Ref(currentClass);
				tmp.setTargetName(name);
				Object o = ns.deRef(tmp);
				if (o != null)
				{
					ObjectNode on = new ObjectNode(o);
					on.setPath(name);					
					EditObjectPanel subp = new EditObjectPanel(ns, on, currentClass, false);
					subp.popup();
				}

				else
					System.out.println("Couldn't deref "+name);
			}
		}
	}
    
	/**
	 * One label serves every cell, so each call must set the colours, text and icon for the row it
	 * is asked to draw.
	 */
	class ComboBoxRenderer extends JLabel implements ListCellRenderer
	{
	    public ComboBoxRenderer()
	    {
		setOpaque (true);
		setHorizontalAlignment (CENTER);
		setVerticalAlignment (CENTER);
	    }

	    /*
	     * Sets up the label to show the icon and description of the given ImageIcon value.
	     */
	    public Component getListCellRendererComponent(
		 JList list,
		 Object value,
		 int index,
		 boolean isSelected,
		 boolean cellHasFocus)
	    {
		if (isSelected)
		{
		    setBackground(list.getSelectionBackground());
		    setForeground(list.getSelectionForeground());
		}
		else
		{
		    setBackground(list.getBackground());
		    setForeground(list.getForeground());
		}
		           
		//Set the icon and text.
		ImageIcon icon = (ImageIcon) value;
		// The value must be an ImageIcon, which holds because objectsList only ever receives
		// ImageIcons.
		setText(icon.getDescription());
		setIcon(icon);
		return this;
	    }
	}
        
    /**
     * Static form of the load step. ModuleDir and dialog are locals that start null, so the
     * chooser always opens in the working directory with no parent frame.
     */
    public static void loadModule()
    {
        String ModuleDir= null;
        JFrame dialog = null;
        {
	    URL newModule=null; // don't assume module will load
	    
	    if (ModuleDir == null)
	    {
		ModuleDir = System.getProperty("user.dir"); 
	    }
	    JFileChooser chooser = new JFileChooser(ModuleDir); 
	    ExampleFileFilter filter = new ExampleFileFilter(
		 "jar", "MiviVia modules");

	    chooser.addChoosableFileFilter(filter);
	    int returnVal = chooser.showOpenDialog(dialog);
	    if(returnVal == JFileChooser.APPROVE_OPTION)
	    {	
		    try {
			newModule = chooser.getSelectedFile().toURL();
			ModuleDir = chooser.getSelectedFile().getParent();
		    }
		    catch(Exception e)
		    {
			System.out.println(e);
		    }
	    }
		
	    // newModule stays null on cancel or when the file gave no URL, which ends the call here.
	    if (newModule == null)
		return;
				
	    if (newModule != null)
	    {
		System.out.println("Loading jar file "+newModule);
		Object m = ModuleLoader.getObject(newModule.toString(), "");
		String beanName = ModuleLoader.getObjectName();
		String imgName = ModuleLoader.getManifestValue("Icon");
		String docName = ModuleLoader.getManifestValue("Doc");
		String modClass = ModuleLoader.getManifestValue("ModuleClass");
		URL imgUrl = null;
		if (imgName != null)
		{
		    imgUrl = ModuleLoader.getResource(newModule.toString(), imgName);
		    System.out.println("imgUrl "+imgUrl);
		    System.out.println("Got resource "+imgName+" url "+imgUrl+" object "+m);
		}
		URL docUrl = null;
		if (docName != null)
		    docUrl = ModuleLoader.getResource(newModule.toString(), docName);
	    }
	}
    }

}
