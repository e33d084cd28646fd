/*
 * Panel that lists the elements of a Set held in an ObjectNode, with buttons to add, edit, remove
 * and reorder them. The actions change the Set's elements vector directly, and the list model dlm
 * is kept parallel to it index for index, so every action updates both. An element being edited
 * opens in a special editor registered for its class, or else in an EditObjectPanel, with this
 * panel as listener so elementChanged can swap in the new object. confirm stores the vector in the
 * set and the set in the node.
 */
package selvimex;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import mivivia.core.Nameable;
import mivivia.core.PermanentSet;
import mivivia.core.Set;
import mivivia.sim.Editor;
import mivivia.sim.ElementChangedListener;
import mivivia.util.Namespace;
import mivivia.util.MiviviaSys;

public class   EditSetPanel 
extends EditPanel implements ActionListener, ElementChangedListener
{ 
  /**
   * The Set becomes the parent of every ObjectNode created for an element.
   */
  protected Object theparent;
  Set theset;
  protected Vector elements;
  protected String baseClass; 
  protected Namespace ns;

  JList jlist;
  DefaultListModel dlm; 

  /**
   * This constructor sets neither ns, theset nor elements and builds no widgets, so a subclass
   * must do that itself.
   */
  public EditSetPanel(ObjectNode node) { super(node);}

  public EditSetPanel(Namespace ns, ObjectNode node)
  {  
    super(node);
    this.ns = ns; 

    theset = (Set) node.getContent(); 
    baseClass = theset.getType(); 
    // This vector is edited in place by the actions below and handed back through setElements in
    // confirm.
    elements = theset.getElements();
    
    makePanel(elements);

    theparent = theset;
  }

  /**
   * An element with a null or empty name is shown as its fully qualified class name, "_" and its
   * index; for example, element 2 of class X shows as "X_2".
   */
  String getElementName(Object el, int i)
  {
      String name;
      if (el instanceof Nameable) name = ((Nameable) el).getName();
      else { name = el.toString(); }
      if (name == null || name.equals("")) name = el.getClass().getName() +
			      "_" + i;
      return name;
  }

  /**
   * Subclasses can override this to change the border title.
   */
  protected String NameBorder(){return node.getName();}

  void makePanel(Vector elements)
  {                                                                                                    
    setBorder(BorderFactory.createTitledBorder(NameBorder()));
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
                                                                                                       
    dlm 	= new DefaultListModel();
    jlist = new JList(dlm);
    String[] names    = new String[elements.size()];
    for (int i = 0; i < elements.size(); i++)
    {
        Object ob = elements.elementAt(i);
        String name = getElementName(ob, i);
        dlm.addElement(name);
    }
    JScrollPane scroll = new JScrollPane(jlist);
    scroll.setHorizontalScrollBarPolicy(
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    SetDefaultSize(scroll);
    add(scroll);

		 JPanel buts = new JPanel();
    buts.setLayout(new BoxLayout(buts, BoxLayout.X_AXIS));
    // For a PermanentSet the Add and Remove buttons are left out, so the number of elements stays
    // fixed, while Edit, Up and Down remain.
    if (!(getNode().getContent() instanceof PermanentSet))
    buts.add(makeButton("Add",  "add", this));
    buts.add(makeButton("Edit", "edit", this));
    if (!(getNode().getContent() instanceof PermanentSet))
    buts.add(makeButton("Remove", "remove", this));
    buts.add(makeButton("Up", "up", this));
    buts.add(makeButton("Down", "down", this));
    add(buts);
  }

  public void popupEditor(Namespace ns, ObjectNode ne, String base) { 
  
      // The special editor is looked up by the content's fully qualified class name.
      Editor specialEditor = SpecialEditors.get(ne.getContent().
                             getClass().getName());

      if (specialEditor == null)
      {
        EditObjectPanel eop =
          new EditObjectPanel(ns, ne, baseClass, false, true);
      
        eop.popup();
      }
      else
      specialEditor.editObject(ne.getContent(),ne.getPath(),this);
  }

  /**
   * Hook called after a removal with the old index and the removed object; it does nothing here.
   */
  protected void popupEditor(int i, Object o) {}

  public void actionPerformed(ActionEvent e) 
  {
    if (e.getActionCommand().equals("add"))
    { 
      Object o = MiviviaSys.makeMiviviaObject(baseClass);
      // The name starts from the current list size and counts up past names already in the list.
      // For example, type Cell with 3 entries gives "Cell_3".
      int k = dlm.size();
      String newname =  baseClass + "_" + k;
      while (dlm.contains(newname)) newname = baseClass + "_" + (++k);
      dlm.addElement((Object) newname);
      elements.addElement(o); 
      if (o instanceof Nameable)
        ((Nameable) o).setName(newname);
      if (o == null)
        System.out.println("Couldn't make instance of " + baseClass);
      else
      {
        // The new object's node path is this node's path plus the generated name; it is registered
        // in the namespace under that path and then opened for editing.
        ObjectNode n = new ObjectNode(theparent, o, this);
        n.setPath(node.getPath(), newname);
        ns.addRef(n.getPath(), o);
        popupEditor(ns, n, baseClass);   
      }
    }
    else if (e.getActionCommand().equals("remove"))
    {
        // Remove needs a selection. The namespace entry is removed only for Nameable elements,
        // using a path built the same way as in Add.
        int i = jlist.getSelectedIndex();
        if (i != -1)
        {
            Object o = elements.elementAt(i); 
	    if (o instanceof Nameable) {
		String newname =  ((Nameable) o).getName();
    ObjectNode n = new ObjectNode(theparent, o, this);
    n.setPath(node.getPath(),newname);
    ns.removeRef(n.getPath(),o);
    }
    dlm.removeElementAt(i);
    elements.removeElementAt(i);
    popupEditor(i,o);
  } 
    } else if (e.getActionCommand().equals("edit"))
    { 
            int i = jlist.getSelectedIndex();
            if (i != -1)
            {
                Object o = elements.elementAt(i); 
                // The edit path uses the element's name, or baseClass_i when the element is not
                // Nameable.
                ObjectNode ne = new ObjectNode(theparent, o, this);
                //SHOW OBJECT PATH IN EDIT
                if (o instanceof Nameable) 
                  ne.setPath(node.getPath(), ((Nameable) o).getName());
                else
                   ne.setPath(node.getPath(), baseClass + "_" + i);
                popupEditor(ns, ne, baseClass);
            }
    } else if (e.getActionCommand().equals("up")) {
            int i = jlist.getSelectedIndex();
            // Up swaps the element with the one before it in both the vector and the model; it
            // does nothing at the top or with no selection, and the selection stays at the old
            // index.
            if (i!=-1 && i!=0) {
              Object o = elements.elementAt(i);
              elements.remove(i);
              elements.add(i-1,o);
              o = dlm.getElementAt(i);
              dlm.remove(i);
              dlm.add(i-1,o);
            }
    } else if (e.getActionCommand().equals("down")) {
            int i = jlist.getSelectedIndex();
            // Down does nothing on the last row or with no selection.
            if (i!=-1 && i!=dlm.size()-1) {
              Object o = elements.elementAt(i);
              elements.remove(i);
              elements.add(i+1,o);
              o = dlm.getElementAt(i);
              dlm.remove(i);
              dlm.add(i+1,o);
     }
    } else 
      System.out.println("Unknown command");
  }

  public void confirm() 
  { 
    theset.setElements(elements);
    node.setContent(theset);
  }
  
  public void elementChanged(Object oldobject, Object newobject)
  {
      // indexOf matches by equals. An element that is not found only prints an error; a found one
      // is replaced in both lists and its display name is recomputed.
      int i = elements.indexOf(oldobject);
      if (i == -1) 
          System.out.println("Error - couldn't find " + oldobject + " in list"); 
      else 
      {
          elements.setElementAt(newobject, i);
          dlm.setElementAt(getElementName(newobject, i), i);
      }
  }

  public void confirmElementChanged(Object n,Object nn) {}

  /**
   * Subclasses can override this to size the scroll pane differently.
   */
  protected void SetDefaultSize(JComponent pane) 
  {
    pane.setMinimumSize(new Dimension(50,30));
    pane.setPreferredSize(new Dimension(50,70)); 
  }
}
