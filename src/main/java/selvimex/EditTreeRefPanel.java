/*
 * Lets the user choose the target of a TreeRef from a tree of candidates drawn from the
 * namespace's references. The constructor splits the current target name into its dot-separated
 * prefixes. It adds plain nodes for entries of the reference's leaf classes and TreeNodeEditor
 * subtrees for entries of its node classes, keeping only entries the reference's element list
 * allows. It then preselects the entry matching the current target. Choosing a node in
 * valueChanged writes its text back as the target name, refreshes the attachment's measurement
 * list for a ModuleNeuron population, updates the label and notifies the listener. A static table,
 * filled through put, tells get which editor class to build for each class name.
 */
package selvimex;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import mivivia.core.ModuleRef;
import mivivia.core.PermanentSet;
import mivivia.core.TreeRef;
import mivivia.model.cell.ModuleNeuron;
import mivivia.model.network.Attachment;
import mivivia.model.network.Population;
import mivivia.sim.ElementChangedListener;
import mivivia.util.Namespace;
import mivivia.util.MiviviaSys;

public class EditTreeRefPanel extends EditPanel implements TreeSelectionListener {

	TreeRef reference;


  // The tree of the possible targets of the reference
  JTree TreeNet;
  JTextField jtf;
  JScrollPane jsp;
  Namespace ns;
  Attachment myAttachment;
  
  // The JLabel field that gives the name of the parameter
  JLabel paramLabel;

  /**
   * Maps a class name to the name of its TreeNodeEditor class; static, so every panel shares the
   * entries registered through put.
   */
  static Hashtable editors = new Hashtable();

  ElementChangedListener notifyParent=null;

  public void addElementChangedListener(ElementChangedListener p) {
    notifyParent=p;
  }

	public static void put(String classname, String eclassname) {
		editors.put(classname, eclassname);
	}

	/**
	 * Instantiates the registered editor class through its no-argument constructor and gives it
	 * the element and name. Returns null when the class has no entry or when loading, building or
	 * setting up the editor throws. If the instance is not a TreeNodeEditor, setParameter is
	 * called on null and the catch likewise leads to a null result.
	 */
	public static TreeNodeEditor get(String classname, Object Element, String Name) {
		String e = (String) editors.get(classname);
    TreeNodeEditor ret=null;
		if (e != null) {
			try {
				Class c = Class.forName(e);
				Object o = (Object) c.newInstance();
        if (o instanceof TreeNodeEditor) ret=(TreeNodeEditor)o;
        ret.setParameter(Element, Name);
			} catch (Exception ex) {
				System.out.println("Error EditTreeRefPanel No TreeNodeEditor jag");
			}
		}
		return ret;
	}

  public EditTreeRefPanel(Namespace ns, ObjectNode node) {
    super(node);
    this.ns=ns;
    boolean found=false;
		// The namespace is set before any TreeNodeEditor is created in the loops below.
		TreeNodeEditor.setNameSpace(ns);
    DefaultMutableTreeNode NodeToSelect=null;

    Hashtable TmpNode = new Hashtable();
    Hashtable Field2Class=new Hashtable();

    reference = ((TreeRef)node.getContent());    
    // May be null; valueChanged then skips the measurement-list update.
    myAttachment = ns.lookAttachment(reference);
    // The name of the parameter and its value
    String tname = reference.getTargetName();
    Vector leaves = reference.getLeaves();
    Vector nodes = reference.getNodes();
    Vector Elements = reference.getElements();
    // Layout
    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    setLayout(gb);

    paramLabel=new JLabel(tname);
    paramLabel.setPreferredSize(new Dimension(100, 32));
    paramLabel.setMinimumSize(new Dimension(10, 32));
    add(paramLabel);

    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridx = 0;
    c.weightx = 5.0;
    gb.setConstraints(paramLabel, c);

    // Parse the path: collect the target name and all its dot-separated prefixes
    
    Vector StackName = new Vector(1,1);
    String tmp = new String(tname);
    int i, j;
    // Collects the name and each shorter prefix, longest first. For "a.b.c": j=5 adds "a.b.c", j=3
    // adds "a.b", j=1 adds "a", and lastIndexOf then gives -1, which ends the loop. An empty name
    // yields [""].
    for (i = 0, j = tmp.length() ; j > -1 ; i++) {
      StackName.add(i, tmp = tmp.substring(0, j));
      j = tmp.lastIndexOf(".");
    }

    int lsize = leaves.size();
    int nsize = nodes.size();
    
    Object element;
    Hashtable temp;
    Enumeration keys;
    String k = "";
    // The root is labelled with the current target name; every candidate becomes a direct child of
    // it.
    DefaultMutableTreeNode top = new DefaultMutableTreeNode(tname);
    TreeNet = new JTree(top);
    // Each leaf class name is a key into the namespace references, whose value maps entry names to
    // objects. Hashtable key order is unspecified, so sibling order is not fixed.
    for (i = 0 ; i < lsize ; i++) {
      temp = (Hashtable)ns.getReferences().get((String)leaves.elementAt(i));
      if (temp != null) {
        keys = temp.keys();
        while (keys.hasMoreElements()) {
          k = (String)keys.nextElement();
          element = temp.get(k);
          // Only entries whose object is among the reference's allowed elements become choices;
          // a reference read from a file has no element list yet and allows every entry.
          if (Elements == null || Elements.contains(element)) {
            DefaultMutableTreeNode a=new DefaultMutableTreeNode(k); 
            top.add(a);
            // Only the first entry whose name equals the whole target name is selected.
            if (!found && tname.compareTo(k) == 0) {
              found = true;
              NodeToSelect=a;
            }
          }
        }
      }
    }
    // Node classes get editor subtrees. An entry matching the target or one of its prefixes is
    // expanded and either selected directly or searched deeper through SelectNode. This loop never
    // sets found, so a later matching entry replaces the earlier choice.
    for (i = 0 ; i < nsize ; i++) {
      String OfClass = (String)nodes.elementAt(i);
      temp = (Hashtable)ns.getReferences().get(OfClass);
      if (temp != null) {
        keys = temp.keys();
        while (keys.hasMoreElements()) {
          k = (String)keys.nextElement();
          element = temp.get(k);
          if (Elements == null || Elements.contains(element)) {
            
            // get() may return null, in which case the entry is skipped.
            TreeNodeEditor a = get(OfClass, element, k);
            if (a == null) continue;
            top.add(a);
            if (!found && StackName.contains(k)) {
              // this is to maintain path
              TreeNode[] arrayNode=a.getPath();
              TreePath thatTreePath= new TreePath(arrayNode);
              try {TreeNet.expandPath(thatTreePath);} catch (Exception e) {
                System.out.println("Error EditTreeRefPanel jag: "+thatTreePath);
              }
              if (k.compareTo(tname) == 0) NodeToSelect=a;
              else {
                NodeToSelect=a.SelectNode(StackName, TreeNet);
              }
            }
            

          }
        }
      }
    }
    // Scrollbars appear only when the tree outgrows the 450 by 100 preferred area.
    int v = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED;
    int h = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;
    TreeNet.addTreeSelectionListener(this);
    jsp = new JScrollPane(TreeNet, v, h);
    jsp.setPreferredSize(new Dimension(450, 100));
    jsp.setMinimumSize(new Dimension(300, 40));
    add(jsp);
    // With gridx fixed at 0 and gridy left relative, the scroll pane goes directly below the label
    // in the same column.
    c.gridx = 0;
    c.weightx = 20.0;
    gb.setConstraints(jsp, c);
    // The selection listener is already attached, so this preselection runs valueChanged at once.
    // That rewrites the target name and may replace the measurement list. notifyParent is still
    // null here, so no listener hears it.
    if (NodeToSelect!=null) {
      TreeNet.setSelectionPath(new TreePath(NodeToSelect.getPath()));
    }
  }

  /**
   * Does nothing when the selection is cleared, since getLastSelectedPathComponent
   * then returns null.
   */
  public void valueChanged(TreeSelectionEvent e) {
    if (TreeNet.getLastSelectedPathComponent() == null) return;
    reference.setTargetName(TreeNet.getLastSelectedPathComponent().toString());
    if (myAttachment!=null) {
      // Only a reference that resolves to a Population is handled; its element class is resolved
      // through the newest namespace, not this.ns.
      Object myPop=ns.getPopRef(reference);
      if (myPop!=null) {
        Object obj = MiviviaSys.getNewestNamespace().deRef(((Population)myPop).elementClass);
        if (obj instanceof ModuleNeuron) {
          try {
            ModuleNeuron mn=(ModuleNeuron)obj;
            ModuleRef mr = mn.module;
            // The existing list is kept only when it has the same length and the same class at
            // each position. Otherwise the clone replaces it, e.g. [A,B] against [A,C] is
            // replaced. Any exception leaves the list as it was.
            PermanentSet truc= mn.getMeasurementList().Clone();
            if (truc != null && myAttachment.MeasurementList != null && truc.size() == myAttachment.MeasurementList.size()) {
              boolean On = true;
              for (int i = 0 ; i < truc.size() && On ; i++) {
                if (truc.elementAt(i).getClass() != myAttachment.MeasurementList.elementAt(i).getClass()) On = false;
              }
              if (!On) myAttachment.MeasurementList = truc;
            } else myAttachment.MeasurementList = truc;
          }catch (Exception q){}
        }
      }
    }
    paramLabel.setText(TreeNet.getLastSelectedPathComponent().toString());
    // The reference is changed in place, so it is passed as both the old and the new value.
    if (notifyParent!=null) notifyParent.elementChanged((Object)reference,(Object)reference);

  }
}
