/*
 * Opens a window for editing a RefInterfaces value: the user picks its superclass from the
 * namespace's known classes and adds or removes the interfaces it implements. editObject must run
 * first, because it stores the value, the listener and the namespace that actionPerformed and
 * change use later. Each button updates both an on-screen list model and the value itself. change
 * then tells the listener and writes the value back into the namespace under its name.
 */
package selvimex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import mivivia.sim.Editor;
import mivivia.sim.ElementChangedListener;
import mivivia.util.Namespace;
import mivivia.util.RefInterfaces;

public class EditRefInterfaces extends EditPanel  implements ActionListener, Editor
{ 
  String baseClass;
  Namespace ns;
  /**
   * Same reference as value; change passes it as the old object to the listener.
   */
  Object truc;

  /**
   * Three list and model pairs: known classes (Select button), known interfaces (Add) and the
   * interfaces currently implemented (Remove).
   */
  JList JListClasses;
  JList JListInterfaces;
  JList JInterfaces;

  DefaultListModel ListClasses;
  DefaultListModel ListInterfaces;
  DefaultListModel Interfaces;

  JLabel SuperClass;

  RefInterfaces value;

  ElementChangedListener notifyParent = null;

  public void editObject(Object o)
  {
    editObject(o,null);
  }
   
  public void editObject(Object o,ElementChangedListener n)
  {
    editObject(o,"RefInterfaces",n);
  }
   
  public void editObject(Object o, String path,ElementChangedListener n)
  {
    // Any other object is ignored and no window opens.
    if (o instanceof RefInterfaces)
    {
      truc = o;
     notifyParent=n;
      value = (RefInterfaces) o;
      // The namespace is read from the shared SpecialEditors environment on each call.
      ns = SpecialEditors.getEnvironment().getNamespace();
      // Each call builds a new frame and new models, and the fields then point at the newest
      // window.
      JFrame ed = new JFrame("Param. of "+value.getName()+" inherits from:");
      ed.getContentPane().setLayout(new BorderLayout()); 
      JPanel contents = new JPanel();
      contents.setLayout(new BoxLayout(contents,BoxLayout.Y_AXIS));
      ed.getContentPane().add(contents);
      ListClasses = new DefaultListModel();
      JListClasses = new JList(ListClasses);
      // Single selection here because there is only one superclass; the two interface lists keep
      // JList's default multiple selection, so Add and Remove can act on several entries at once.
      JListClasses.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
      ListInterfaces = new DefaultListModel();
      JListInterfaces = new JList(ListInterfaces);
      Interfaces = new DefaultListModel();
      JInterfaces =  new JList(Interfaces);
      JPanel scrollClasses = newList(ns.getListClasses(),JListClasses,ListClasses,
"Select", "Known classes");
      JPanel scrollListInterfaces = newList(ns.getListInterfaces(),JListInterfaces,
ListInterfaces,"Add", "Known interfaces");
      // The value's interfaces are converted to strings to seed the "Implemented interfaces" list.
      String[] name = new String[value.Interfaces.size()]; 
      for (int i = 0; i < value.Interfaces.size(); i++)
        name[i] = value.Interfaces.elementAt(i).toString();

      JPanel scrollInterfaces = newList(name,JInterfaces,
Interfaces,"Remove", "Implemented interfaces");

    JPanel NamePanel = new JPanel();

      // A null superclass is shown as "<not set>", the same text that Clean sets.
      if (value.SuperClass==null) {
      SuperClass = new JLabel("The superclass is <not set>");  
      } else
      SuperClass = new JLabel("The superclass is "+value.SuperClass);  


    NamePanel.add(SuperClass);

    JPanel Clean = new JPanel();
    Clean.add(makeButton("Clean","Clean",this));
 

      // Panels stack top to bottom in this order inside the vertical box.
      contents.add(NamePanel);
      contents.add(Clean);
      contents.add(scrollInterfaces);
      contents.add(scrollClasses);
      contents.add(scrollListInterfaces);
      ed.pack();
      ed.setVisible(true);
    }
  }

  /**
   * Fills the model from names (null leaves it empty), wraps the list in a titled scrolling panel,
   * and adds a button whose label doubles as its action command; actionPerformed dispatches on
   * that command.
   */
  private JPanel newList(String[] names,JList jlist,DefaultListModel list, String Button,String PanelTitle)
  {
      JPanel pan = new JPanel();
      if (names!=null) {
         for (int i = 0; i < names.length; i++) list.addElement(names[i]);
      }
      JScrollPane scrollInterfaces = new JScrollPane(jlist);
      scrollInterfaces.setHorizontalScrollBarPolicy(
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scrollInterfaces.setMinimumSize(new Dimension(200, 30));
      scrollInterfaces.setPreferredSize(new Dimension(450, 100));
      pan.setLayout(new BoxLayout(pan,BoxLayout.Y_AXIS));
      pan.add(scrollInterfaces);
      pan.setBorder(BorderFactory.createTitledBorder(PanelTitle));
      JPanel truc = new JPanel();      
      truc.add(makeButton(Button,Button,this));
      pan.add(truc);
      return pan;
  }
  
  public void actionPerformed(ActionEvent e) 
  {
    // Add checks against the display model so that no name is listed twice, and it appends to
    // value.Interfaces in step with that model.
    if (e.getActionCommand().equals("Add")) {
      Object []Selected_Values = JListInterfaces.getSelectedValues();
      // Clearing the selection lets the next Add start from a fresh choice.
      JListInterfaces.clearSelection();
      for (int i=0;i<Selected_Values.length;i++) {
         if (!(Interfaces.contains(Selected_Values[i].toString()))) {
	  Interfaces.addElement(Selected_Values[i].toString());
          value.Interfaces.addElement(Selected_Values[i].toString());
     	}
       }
      change();
    } else
     
    if (e.getActionCommand().equals("Remove")) {
      Object []Selected_Values=JInterfaces.getSelectedValues();
      // Remove matches by string equality in both the display model and value.Interfaces.
      for (int i=0;i<Selected_Values.length;i++) {
         Interfaces.removeElement(Selected_Values[i].toString());
         value.Interfaces.removeElement(Selected_Values[i].toString());
       }
      change();
    } else

    if (e.getActionCommand().equals("Select")) {
      Object Selected_Value = JListClasses.getSelectedValue();
      SuperClass.setText("The superclass is "+Selected_Value.toString());
      value.SuperClass = Selected_Value.toString();
      change();
    } else

    if (e.getActionCommand().equals("Clean")) {
      // Clean sets the superclass to null, which editObject also displays as "<not set>".
      SuperClass.setText("The superclass is <not set>");
      value.SuperClass = null;
      change();
    } else

      System.out.println("Unknown command");
  }

  public void confirmElementChanged(Object n, Object nn)
  {
   // Nothing
  }

  /**
   * The listener is notified first, then the namespace entry is updated under the value's name,
   * then the panel is repainted.
   */
  private void change()
  {
    if (notifyParent!=null) {
      notifyParent.elementChanged(truc,value);
    }
    ns.UpdateRefInterfaces(value.getName(),value);
    repaint();
  }

  public void startMain()
  { 
  }                                                                                                        

}
