/*
 * Row for editing a Ref: a label with the node's name, a combo box of candidate target names for
 * the reference's target type, and an Edit button. The candidates come from the namespace's
 * references table for that type, passed through makeComboBox. Choosing a candidate sets the Ref's
 * target name and tells the listener, while confirm writes the Ref back into the node. Edit opens
 * an object editor on the owner of the first ListInfo registered for the target type.
 */
package selvimex;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import mivivia.core.Ref;
import mivivia.sim.ElementChangedListener;
import mivivia.util.ListInfo;
import mivivia.util.Namespace;

public class   EditRefPanel extends EditPanel implements ActionListener
{        
  Ref reference;
  Namespace ns;                                                                                          
  JComboBox comboBox = null;                                                                              

  /**
   * When true, refresh prints the options it found.
   */
  boolean debug = false;

  ElementChangedListener notifyParent = null;

  /**
   * Only one listener is kept; a later call replaces the earlier one.
   */
  public void addElementChangedListener(ElementChangedListener p) { notifyParent=p;  }

  public EditRefPanel(Namespace ns, ObjectNode node)
  {
    super(node);
    this.ns = ns; 
     JLabel paramLabel = new JLabel(node.getName());
     paramLabel.setPreferredSize(new Dimension(100,32));
     paramLabel.setMinimumSize(new Dimension(10,32));
     
     GridBagLayout gb = new GridBagLayout();
     GridBagConstraints c = new GridBagConstraints();

     setLayout(gb);
     c.fill = GridBagConstraints.HORIZONTAL;                 
     
     // The label takes column 0, the combo box that refresh adds takes column 1, and the Edit
     // button takes column 2.
     c.gridx = 0; c.weightx=5;
     add(paramLabel); gb.setConstraints(paramLabel, c);

     // refresh must run after setLayout, because it casts getLayout() to GridBagLayout.
     refresh();

     JButton ed = makeButton("Edit","Edit",this);
     c.weightx=5; c.gridx = 2;
     add(ed); gb.setConstraints(ed, c);

  } 
 
  public void confirm() 
  { 
    node.setContent(reference);
  }
 
  public void refresh()
  {
    // The old combo box is removed first, so repeated refreshes do not stack boxes in column 1.
    if (comboBox != null) {
      Container parent = comboBox.getParent();
      if (parent != null)
        parent.remove(comboBox);
    }
    // The node's content must be a Ref; any other type throws ClassCastException here.
    reference = (Ref) node.getContent();
    String tname = reference.getTargetName();
    String type = reference.getTargetType();
    
    GridBagConstraints c = new GridBagConstraints();
    GridBagLayout gb = (GridBagLayout) getLayout();
      
    c.fill = GridBagConstraints.HORIZONTAL;                 
    c.weightx=10; c.gridx = 1;

    // The references table maps a type to a Hashtable whose keys become the choices. With no
    // entry, options is null and makeComboBox shows its placeholder instead.
    Hashtable options = (Hashtable)ns.getReferences().get(type);
    if (options != null) {
      Enumeration elements = options.elements();
      while (elements.hasMoreElements())
      {                                                                                                    
            Object ob = elements.nextElement();
      }
    }
    if (debug) System.out.println("Available options for " + type + " in "+
      ns.getName()+" : "+options+" ns "+ns+" tname "+tname);

    // tname is preselected by matching its last dotted segment against the keys.
    comboBox = makeComboBox(options, tname, this);
    add(comboBox);
    gb.setConstraints(comboBox, c);
  }

  public void actionPerformed(ActionEvent e) { 

     // Every ListInfo for the type is printed, but an editor opens only for the first one.
     if (e.getActionCommand().equals("Edit")) {
       Vector lis = ns.getListInfo(reference.getTargetType());
       if (lis!=null) {
         for (int i=0;i<lis.size();i++) {
           ListInfo li = (ListInfo)lis.elementAt(i);
           System.out.println(li.getPath()+" "+li.getFieldName());
           if (i==0) {
             EditObjectPanel eop =
               new EditObjectPanel(ns,li.getOwner(),reference.getTargetType(),false);
               eop.popup();
           }
         }
       }
     } else
     {
          // Any other command is treated as coming from the combo box, the only other component
          // this panel listens to.
          JComboBox cb = (JComboBox)e.getSource();
          String selectName = null;
	  // Index 0 is "<not set>" or the placeholder, so choosing it stores a null target name.
	  if (cb.getSelectedIndex()>0) {
            selectName = (String)cb.getSelectedItem();
	  }
          reference.setTargetName(selectName);
          System.out.println("You chose " + selectName);
          if (notifyParent!=null) {
            // The old and new arguments are the same object unless the node's content was replaced
            // after refresh, because reference was read from the node and is changed in place.
            notifyParent.elementChanged(node.getContent(),reference);
          }
     }
  }
}
