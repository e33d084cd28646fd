/*
 * Builds a Swing editor for any object by reflecting over its public non-static fields. Each
 * non-null field gets one sub-editor, chosen by the value's runtime type, and other objects get
 * nested EditObjectPanels. Depending on the inline flag, the fields sit in the panel itself or in
 * a separate frame, opened by an Edit button, that holds Save, OK and Cancel. A class combo box
 * switches the object to a derived class and replaces it in the node, its parent Set and the
 * namespace. Sub-editors report back through elementChanged, and confirm pushes their edits before
 * storing the value and registering references.
 */
package selvimex;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.security.AccessControlException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import mivivia.core.DValue;
import mivivia.core.List;
import mivivia.core.ModuleRef;
import mivivia.core.Nameable;
import mivivia.core.NamedObject;
import mivivia.core.MiviviaArray;
import mivivia.core.Ref;
import mivivia.core.Set;
import mivivia.core.TreeRef;
import mivivia.sim.Editor;
import mivivia.sim.ElementChangedListener;
import mivivia.util.Namespace;
import mivivia.util.MiviviaSys;

public class EditObjectPanel extends EditPanel implements ActionListener, ElementChangedListener {

	Object value; // current value
	/**
	 * Stays null when the panel is inline or when a special editor handles the class.
	 */
	JFrame dialog;
	/**
	 * Set only by the constructor taking a GraphPanel; remove needs it to delete the node.
	 */
	GraphPanel ParentPanel;
	Namespace ns;

	// cache my subpanels so that we can update them quickly
	Vector subpanels = new Vector();
	/**
	 * Node contents of the panels in subpanels, used by elementChanged to recognise a sub-object.
	 */
	Vector subobjects = new Vector();

	/**
	 * Offers the expected class and its derived classes; its events reach the class-switch branch
	 * of actionPerformed.
	 */
	JComboBox classComboBox;
	/**
	 * Short class name resolved to the expected type for the class combo; may be null.
	 */
	String baseClass;

	JPanel topPanel; // panel to stuff fields into
	/**
	 * inlist adds a name editor and takes the expected type from a parent List or Set; subinline
	 * is the inline flag given to nested object editors.
	 */
	boolean inline, inlist, subinline;

	/**
	 * Only one listener is kept; a later addElementChangedListener call replaces it.
	 */
	ElementChangedListener notifyParent = null;
	
	boolean debug=false;
	String objName="";
	Editor specialEditor=null;

	public EditObjectPanel(Namespace p, Object obj, String baseClass, boolean inline, boolean inlist, boolean subinline) {
		this(p, new ObjectNode(obj), baseClass, inline, inlist, subinline);
	}

	public EditObjectPanel(Namespace p, Object obj, String baseClass, boolean inline, boolean inlist, boolean subinline, String name) {
		this(p, new ObjectNode(obj), baseClass, inline, inlist, subinline, name);
	}

	public EditObjectPanel(Namespace p, ObjectNode obj, String baseClass, boolean inline, boolean inlist, GraphPanel parent) {
		this(p,obj, baseClass,inline,inlist);
		ParentPanel=parent;	
	}

	public EditObjectPanel(Namespace p, Object obj, String baseClass, boolean inline, boolean inlist) {
		this(p, new ObjectNode(obj), baseClass, inline,inlist);
	}

	public EditObjectPanel(Namespace p, Object obj, String baseClass, boolean inline) {
		this(p, new ObjectNode(obj), baseClass, inline);
	}

	public EditObjectPanel(Namespace p, ObjectNode obj, String baseClass, boolean inline) {
		this(p, obj,baseClass,inline,false);
	}

	public EditObjectPanel(Namespace p, ObjectNode obj, String baseClass, boolean inline, boolean inlist) {
		this(p,obj,baseClass,inline, inlist,true);
	}

	public EditObjectPanel(Namespace p, ObjectNode obj, String b, boolean inline, boolean inlist, boolean subinline) {
		this(p,obj,b,inline,inlist,true,null);
	}

	/**
	 * Every other constructor ends here. The Nameable name, or else the node name, labels the
	 * buttons and the frame.
	 */
	public EditObjectPanel(Namespace p, ObjectNode obj, String b, boolean inline, boolean inlist, boolean subinline, String name) {
	super(obj);
	ns=p;
	baseClass=b;
	value = obj.getContent();
	objName=getObjectName();
	
	this.inline=inline;
	this.inlist = inlist;
	this.subinline = subinline;

	// A special editor turns off only the local inline flag, so the branch below shows a button
	// while the inline field keeps the passed value.
	specialEditor=SpecialEditors.get(value.getClass().getName());
	if (specialEditor!=null) {
		inline=false;
	}
	
	if(inline) {
	    setBorder(BorderFactory.createTitledBorder(obj.getName()));
	    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	    topPanel = this;
	    addFields(this, baseClass,inline,inlist);
	} else {
		if (specialEditor==null) {
			add(makeButton("Edit "+objName,"edit",this));
			if(name==null) name="Edit "+objName;
			dialog = new JFrame(name);
			updateDialog();
		} else {
			add(makeButton("Special Edit "+objName,"specialedit",this));
		}
	}
    }
	
	public Dimension getMinimumSize() {return super.getMinimumSize();}

	public Dimension getPreferredSize() {return super.getPreferredSize();}

	public Dimension getMaximumSize() {return super.getMaximumSize();}

	    public void addElementChangedListener(ElementChangedListener p) {
		notifyParent=p;
	    }
		String getObjectName(){
			return (value instanceof Nameable) ? ((Nameable)value).getName() : node.getName();
		}
	    /**
	     * The fields go into a new panel that becomes topPanel, and inline is set true, so later
	     * rebuilds fill the frame's panel rather than this button panel.
	     */
	    public void updateDialog() {
		if (debug) System.out.println("updating dialog");
		dialog.getContentPane().setLayout(new BoxLayout(dialog.getContentPane(), BoxLayout.Y_AXIS));
		JPanel fields = new JPanel();
		fields.setLayout(new BoxLayout(fields, BoxLayout.Y_AXIS));

		topPanel=fields;
		inline=true;
		addFields(fields, baseClass,inline,inlist);

		JPanel buttons = new JPanel();
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
		String stuff=new String();
		if(node!=null && node.getParent()!=null) {
			stuff=node.getParent().getClass().getName();
		}
		// A Remove button is offered only when the node's parent is exactly mivivia.core.Set, not
		// a subclass.
		if (stuff.compareTo(new String("mivivia.core.Set"))==0) {
			buttons.add(makeButton("Remove","remove",this));
		}
		buttons.add(makeButton("Save "+ns.getShortClassName(node.getName()),"save",this));
		buttons.add(makeButton("OK","ok",this));
		buttons.add(makeButton("Cancel","cancel",this));
		JPanel pan = new JPanel();
		pan.add(fields);
		int v=JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED;
		int h=JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;
		JScrollPane  jsp= new JScrollPane(pan,v,h);
		dialog.getContentPane().add(jsp);
		dialog.getContentPane().add(buttons);
		dialog.pack(); // this makes it as big as necessary, but not any bigger
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// A frame taller than the screen is cut to 40 pixels under the screen height so the scroll
		// pane scrolls; its width grows by h.
		if(dialog.getHeight()>screenSize.height) {
		    dialog.setSize(dialog.getWidth()+h, screenSize.height-40);
		}
		if (debug) System.out.println("done updating dialog");
	    }

	    /**
	     * Does nothing in inline or special-editor mode, where no frame exists.
	     */
	    public void popup() {
		if (dialog!=null) {
			dialog.setVisible(true);
		}
	    }

	    /**
	     * Requires a frame; hides it before the superclass cancel runs.
	     */
	    public void cancel() {
		dialog.setVisible(false);
		super.cancel();
	    }
	public void remove() {
		if (ParentPanel!=null){ 
			ParentPanel.RemoveElement(node);
			if (dialog != null) {dialog.setVisible(false);}
		} else { 
			System.out.println("Not yet implemented in these circumstances!");
		}
	}
	    public void actionPerformed(ActionEvent e) {
		update(getGraphics());
		
		if  (e.getActionCommand().equals("ok")) {
		    dialog.setVisible(false);
		    // Hides the frame, then confirm writes every sub-editor's edits into value and
		    // registers references.
		    confirm();
		} else if  (e.getActionCommand().equals("edit")) {
		    dialog.pack();
		    dialog.setVisible(true);
		} else if  (e.getActionCommand().equals("specialedit")) {
		    specialEditor.editObject(value,getNode().path,this);
		} else if  (e.getActionCommand().equals("cancel")) {
		    cancel();
		} else if  (e.getActionCommand().equals("remove")) {
		    remove();
		} else if  (e.getActionCommand().equals("save")) {
			save();
		} else {
		    // Any unmatched command is taken as coming from the class combo box, whose default
		    // command matches none above; the selected name becomes the object's new class.
		    JComboBox cb = (JComboBox)e.getSource();
		    String selectName =(String) cb.getSelectedItem();
			objName=getObjectName();
			if (debug) System.out.println("Changing class to "+selectName);
			String str=node.getPath();
			// Path up to and with the last dot, for example "net.cell.soma" gives "net.cell." and
			// "soma" gives "", so the new object can be registered under the same parent.
			String truc=str.substring(0,str.lastIndexOf(".")+1); // contains the container of this eventual Object
			// Old references go first, since addRef below registers the new object under a path
			// built from truc.
			ns.removeRef(node.getPath(),value); //  first remove the old object references
			// next create an instance of the Mivivia Class
			Object newo=MiviviaSys.makeMiviviaObject(selectName);
			if (newo==null){
				newo=MiviviaSys.makeObjectFromJar(selectName);
			}
		    if (debug) System.out.println("made "+newo);
		    // Clearing both caches keeps them in step with the panels addFields will add for the
		    // new object.
		    topPanel.removeAll();
		    subpanels.removeAllElements();
		    subobjects.removeAllElements();
			
			if (debug) System.out.println("Node is "+getNode());
			// the new object keeps the old name
			if (newo instanceof Nameable) {
				((Nameable)newo).setName(objName);
			}
			// next make new object fields copy from old object Fields that are non Null
			this.SwitchObjects(this.value,newo);
			// replace the old object in the parent set
			Object Obj=getNode().getParent();
		    	// value still holds the old object here, so removeElement can find it; only
		    	// NamedObject values are swapped in the Set.
		    	if (Obj!=null && (Obj instanceof Set) && (value instanceof NamedObject)) {
				((Set)Obj).removeElement(value);
				((Set)Obj).addElement(newo);
			}
		    	getNode().setContent(newo);
			
			if (value instanceof NamedObject) {
				// For example truc "net.cell." and old name "soma" give "net.cell.soma".
				getNode().setPath(truc+((NamedObject)value).getName());
				ns.addRef(getNode().getPath(),newo);
			}
			if (notifyParent!=null) {
				// Listeners get both old and new objects, so this must run before value is
				// reassigned.
				notifyParent.elementChanged(value,newo);
			}
			// assign value to be the new object
			value=newo;
			addFields(topPanel, baseClass,inline,inlist);
			if (dialog != null) {
				dialog.pack();
				dialog.setVisible(true);
			}
			topPanel.validate();
			revalidate();
		    if (debug) System.out.println("done popup");
		}
	    }

	/**
	 * Looks for a field named after the given one plus "Hints", e.g. "rate" leads to "rateHints",
	 * and returns the first match holding DisplayHints, else null; read errors are skipped.
	 */
	DisplayHints getDisplayHints(Field [] flds, Object parent, String fieldname) {
	    String hintName = fieldname+"Hints";
	    DisplayHints ret = null;
	    for(int i=0; i<flds.length && ret==null;i++) {
		if (flds[i].getName().equals(hintName)) {
		    try {
			Object h = flds[i].get(parent);
			if (h instanceof DisplayHints) {
			    ret = (DisplayHints)h;
			}
		    } catch (Exception e) {}
		}
	    }
	    return ret;
	}

	    /**
	     * Adds, in order, an optional name editor, an optional class combo and one sub-editor per
	     * public non-static non-null field; getFields includes inherited public fields.
	     */
	    void addFields(JPanel p, String baseClass, boolean inline, boolean inlist) {
		Class c=value.getClass();
		Field [] flds = c.getFields();
			
		// Add the node name if it is a nameable object and it is expanded inline
		// in a list, since there may be sublists of the objects acting on the
		// same field name
		if (inlist && (value instanceof Nameable)) {
		    // The name editor reports renames to elementChanged, which renames the namespace
		    // entry.
		    NameNode on = new NameNode(value, ((Nameable)value).getName());
		    EditStringPanel namep = new EditStringPanel( on);
		    namep.setElementChangedListener(this);
		    addSubPanel(p, namep);
		}

		// Parse out the base class for inheritance from string
		Class expClass = null;
		// baseClass wins, then, in a list, the element type of a parent List or Set, otherwise the
		// declared type of the field holding this object.
		String thisClassName = c.getName();
		if (baseClass  != null) {
		    expClass = MiviviaSys.getClassFromShortName(baseClass);
		} else if (inlist) {
		    Object p_ = getNode().getParent();
		    if (p_ instanceof List) {
			List lp = (List)p_;
			expClass = MiviviaSys.getClassFromShortName(lp.getElementType());
		    } else if (p_ instanceof Set) { 
				Set lp = (Set)p_;
				expClass = MiviviaSys.getClassFromShortName(lp.getElementType());
		    }
		} else {
		    Field parentField = getNode().getField();
		    if (parentField != null) {
			expClass = parentField.getType();
		    }
		}
		if (expClass==null) expClass=MiviviaSys.getClassFromJar(baseClass);
		if (expClass != null) {
		    if (debug) System.out.println("  This object "+value+" could be a "+expClass.getName());
		    Vector derivedFrom = ns.getDerivedFrom(expClass.getName());
		    if (debug) {
			for(int i=0; i<derivedFrom.size();i++) {
			    System.out.println("  or a "+derivedFrom.elementAt(i));
			}
		    }
		    if (derivedFrom.size()>0) {
			// A class missing from derivedFrom gets index -1+1 = 0, the expected class;
			// derivedFrom [A, B] with an object of class B gives currIdx 2, choices[2] = B.
			int currIdx = derivedFrom.indexOf(thisClassName)+1;
			int sz = derivedFrom.size()+1;
			String [] choices = new String[sz];
			choices[0] = expClass.getName();
			for(int j=1; j<sz; j++) {
			    choices[j] = (String)derivedFrom.elementAt(j-1);
			}
			classComboBox = new JComboBox(choices);
			// Set before the listener is added, so building the combo triggers no class switch.
			classComboBox.setSelectedIndex(currIdx);
			classComboBox.addActionListener(this);
			p.add(classComboBox);
		    }
		}

		for(int i=0; i<flds.length; i++) {
			try {
				// Each field has its own try, so a failing field is printed and the rest are still
				// added.
				Object fob = flds[i].get(value);
				int mod=flds[i].getModifiers();
				if (!Modifier.isStatic(mod) && Modifier.isPublic(mod) ){
					// Only process public non-static members !
					if (debug) System.out.println("Adding field "+flds[i].getName());
					// Null fields get no editor, and updateDisplay skips them the same way.
					if (fob!=null) {
						ObjectNode on = new ObjectNode(value, flds[i].getName(),this);
						DisplayHints hint = getDisplayHints(flds,value,flds[i].getName());
						on.setDisplayHints(hint);
						on.setPath(node.getPath(),flds[i].getName());
					// The first matching type wins, so a TreeRef value gets the tree editor before
					// the Ref test is reached.
					if (fob instanceof Integer) {
						addSubPanel(p, new EditIntegerPanel(on));
					} else if (fob instanceof Short) {
						addSubPanel(p, new EditShortPanel(on));
					} else if (fob instanceof Double) {
						addSubPanel(p, new EditDoublePanel(on));
					} else if (fob instanceof DValue) {
							addSubPanel(p, new EditDValuePanel(ns,on));
					} else if (fob instanceof Boolean) {
						addSubPanel(p, new EditBooleanPanel(on));
					} else if (fob instanceof String) {
						addSubPanel(p, new EditStringPanel( on));
					} else if (fob instanceof URL) {
						addSubPanel(p, new EditURLPanel( on));
					} else if (fob instanceof MiviviaArray) {
						addSubPanel(p, new EditArrayPanel(ns, on));
					} else if (fob instanceof Set) {
						addSubPanel(p, new EditSetPanel(ns, on));
					} else if (fob instanceof List) {
						addSubPanel(p, new EditListPanel(ns, on));
					} else if (fob instanceof TreeRef) {
						EditTreeRefPanel erp = new EditTreeRefPanel(ns, on );
						erp.addElementChangedListener(this);
						addSubPanel( p, erp);
					} else if (fob instanceof Ref) {
						EditRefPanel erp = new EditRefPanel(ns, on);
						erp.addElementChangedListener(this);
						addSubPanel(p, erp);
					} else if (fob instanceof ModuleRef) {
						addSubPanel(p, new EditModuleRefPanel(ns, on));
					} else if (fob instanceof mivivia.core.Enum) {
						addSubPanel(p, new EditEnumPanel(ns, on));
					} else if (fob!=null) {
						// The nested editor takes the field's declared type as its base class and
						// subinline as its inline flag.
						EditObjectPanel subp = new EditObjectPanel(ns, on, flds[i].getType().getName(), subinline);
						addSubPanel(p, subp);
						subp.addElementChangedListener(this);
					}
					}
				}
			} catch(Exception e) {
				System.out.println(" EditObjectPanel : "+e);
			}
		}
		// Shown only when the class has no public fields at all, not when every field is null or
		// static.
		if (flds.length==0) {
			System.out.println(" EditObjectPanel : flds.length==0 "+flds.length);
			LabelPanel subp = new LabelPanel("None ");
			addSubPanel(p, subp);
		}
	    }
	    
		 /**
		  * subpanels keeps the order updateDisplay indexes into.
		  */
		 void addSubPanel(JPanel p, EditPanel ep) {
			subpanels.addElement(ep);
			p.add(ep);
			if (ep.getNode()!=null) subobjects.addElement(ep.getNode().getContent());
	    	}

	    public void elementChanged(Object oldn, Object newn) {
		
		if (oldn==value) {
		    // name of object changed
		    value=newn;
		} else {
		    // subobject changed ...
		    if (subobjects.indexOf(oldn)!=-1) {
				System.out.println("subobject "+newn+" has changed");
			}
			// A String is taken as a rename: the namespace entry parentPath.old becomes
			// parentPath.new, e.g. "net.a" to "net.b", and the node's field name follows.
			if (newn instanceof String) {
				ns.rename(node.getParentPath()+"."+oldn,node.getParentPath()+"."+newn);
				node.changeFieldName ( (String)newn);
		    }
		}
		node.setContent(value);
		if (notifyParent!=null) notifyParent.elementChanged(value,newn);
		if (dialog != null) dialog.validate();
	    }
	    public void confirmElementChanged(Object oldn, Object newn) {}

	    /**
	     * Sub-editors confirm first so their values reach value before the node and namespace are
	     * updated.
	     */
	    public void confirm() {
		    for(int i=0; i<subpanels.size();i++) {
				((EditPanel)subpanels.elementAt(i)).confirm();
			}
		node.setContent(value);
		if(notifyParent!=null) {
		    notifyParent.confirmElementChanged(value, value);
			}
			// Registers under the path plus a dot, e.g. "net." for path "net", or under an empty
			// prefix at the root.
			if(node.getPath().equals(""))
			ns.addReferences("","",value);
		 	else
			ns.addReferences(node.getPath()+".",node.getPath()+".",value);
	    }

	    public void updateDisplay(){
			updateDisplay(null);
	    }

	public void updateDisplay(Object newob) {
		if (newob!=null) value=newob;
		Class c=value.getClass();
		Field [] flds = c.getFields();
		// j starts at 1 to skip the name editor added first for a Nameable in a list. Each
		// non-null field takes the next entry of subpanels, so the same fields must be non-null as
		// when the panels were built.
		int j=(inlist && (value instanceof Nameable)) ? 1 : 0;
		for(int i=0; i<flds.length; i++) {
			int mod = flds[i].getModifiers();
			if (!Modifier.isStatic(mod) && Modifier.isPublic(mod) ){
				// Only process public non-static members !
				try {
					Object fob = flds[i].get(value);
					if (fob!=null) {
						((EditPanel)subpanels.elementAt(j)).updateDisplay(fob);
						j=j+1;
						if (debug) System.out.println("updating Object "+flds[i].getName());
					}
				} catch(Exception e) {
					System.out.println(" EditObjectPanel : "+e);
				}
			}
		}
	}
   
	/* Save the File
	*/
   private void save()
   {
	   // A cancelled chooser returns null and nothing is written.
	   String fname=fileChooser();
	   if (fname!=null) {
		   System.out.println("Saving "+fname);
		   mivivia.util.MiviviaSys.toFile(value,fname);
		   System.out.println("Writen model to "+fname);
	   }
   }
   private String fileChooser()
   {
	   String cwd;
		// A security manager may deny user.dir; the chooser then starts in "./".
		try{
			cwd=System.getProperty("user.dir");
		} catch (AccessControlException ae){
			cwd="./";
		}
	   JFileChooser chooser=new JFileChooser(cwd);
	   ExampleFileFilter filter=new ExampleFileFilter("xml","MiviVia model files");
	   chooser.addChoosableFileFilter(filter);
	   int returnVal = chooser.showOpenDialog(this);
	   if(returnVal == JFileChooser.APPROVE_OPTION) return chooser.getSelectedFile().getPath();
	   return null;
   }
	   /**
	    * For each public field of the new class, copies the old object's non-static non-null
	    * value. A field the old class lacks makes Field.get throw, which is printed and skipped,
	    * so only shared fields carry over.
	    */
	   private void SwitchObjects (Object oldObj,Object newObj ){
		   int i;
		   oldObj.getClass().getFields();
		   Field [] flds_new= newObj.getClass().getFields();
		   for(i=0; i<flds_new.length; i++) {
			   try {
			   	Object fob = flds_new[i].get(oldObj);
				int mod=flds_new[i].getModifiers();
				if (!Modifier.isStatic(mod) && fob!=null) flds_new[i].set(newObj,fob);
			   } catch (Exception e) {
			   	System.out.println(" EditObjectPanel : "+e);
			   }
		   }
	   }
	           /**
        * Makes a combo box holding "<not set>" followed by the names in List,
        * with the entry at index selected.
        * @param List
        * @param index
        * @param l
        * @return
        */
        protected JComboBox addComboBox(String[] List, int index, ActionListener l)
        {
                JComboBox comboBox;
                String[] possibilities;
               
                // A null list gives a one-entry combo with a notice; otherwise "<not set>" fills
                // index 0, shifting every name up by one.
                if(List != null){
                        possibilities = new String[List.length+1];
                        possibilities[0] = "<not set>";
                       
                        for(int i = 0; i < List.length; i++)
                        {
                                String elem = List[i];
                                possibilities[i+1] = new String(elem);
                        }
                } else {
                        possibilities = new String[1];
                        possibilities[0] = "<no objects of this type to reference>";
                }
               
                comboBox = new JComboBox(possibilities);
                // index counts "<not set>", so List.length selects the last name; the listener is
                // added afterwards, so this selection fires no event.
                comboBox.setSelectedIndex(index);
                comboBox.addActionListener(l);
               
                return(comboBox);
        }
		/**
		 * Walks up the parents to the enclosing JFrame, repacks it and caps its height 40 pixels
		 * under the screen; returns silently when there is no JFrame.
		 */
		public void updateSize(JPanel topPanel)  {
				Component stuff=topPanel;
				boolean found=false;
				while(!found && ( (stuff=stuff.getParent()) != null)) if (stuff instanceof JFrame) found=true;
				if (stuff==null) return;
				JFrame dialog =(JFrame) stuff;
				dialog.pack(); // this makes it as big as necessary, but not any bigger
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				if(dialog.getHeight()>screenSize.height) {
					dialog.setSize(dialog.getWidth()+30, screenSize.height-40);
				}
				if (debug) System.out.println("done updating dialog");
		}

}
