/*
 * Base Swing panel that holds an ObjectNode for subclasses and supplies static helpers for
 * building buttons and reference-picking combo boxes. confirm, cancel and updateDisplay do nothing
 * here; subclasses override them to write the edited value back into the node or to refresh from a
 * new value. makeComboBox lists a Hashtable's keys after a leading "<not set>" entry and
 * preselects the key that matches the last dotted segment of a default name.
 */
package selvimex;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**                  
 * An edit panel is a general purpose superclass for all MiviVia edit panels
 */
public class   EditPanel extends JPanel implements FieldPanel
{ 
  protected ObjectNode node;  

  public EditPanel(ObjectNode node_in)  { node = node_in; }
 
  public EditPanel()  { }
 
  public ObjectNode getNode(){return node;} 
 
  public void confirm() {   }
 
  public void cancel()  {   } 
 
  public void updateDisplay(Object newob) {   }
    
  public static JButton makeButton(String msg, String action, ActionListener l)
  {
    JButton b = new JButton(msg);
    // Width grows with the label: 12 pixels per character plus 50, so "Edit" gives a 98 by 32
    // button.
    b.setPreferredSize(new Dimension(msg.length() * 12 + 50, 32));
    b.addActionListener(l);
    b.setActionCommand(action);
    return b;
  }

  public static JButton makeButton(ImageIcon image,  
				   String text, ActionListener al)
  {
    // Only the icon is shown, and no action command is set here, so listeners cannot tell this
    // button apart by command.
    JButton button = new JButton(image);
    button.addActionListener(al);
    button.setFocusPainted(false);
    return button;
  }

  public static JComboBox makeComboBox(Hashtable list, 
			   String def, ActionListener l)
  {
    String elemDef = new String("");
    int index = -1;
    
    if (def != null) { //then def ~ 'a.b.c.d'
      // With no dot, lastIndexOf returns -1 and substring(0) keeps the whole string.
      int dotindex = def.lastIndexOf('.');
      elemDef = def.substring(dotindex + 1);
      //then elemDef ~ 'd'
    }          
    int i;
    String possibilities[];
    if (list != null)
    {
      // One extra slot holds "<not set>" at index 0, so the keys fill indexes 1 to size.
      possibilities = new String[list.size() + 1];
      possibilities[0] = "<not set>";
      i = 1;
      // NotSet is true only when a non-empty name is left to match; a null default never
      // preselects a key.
      boolean NotSet = elemDef.compareTo("") != 0;
    
      for (Enumeration keys = list.keys(); keys.hasMoreElements();)
      {
        String elem = (String) keys.nextElement();
        possibilities[i] = new String(elem);

        // Matching uses endsWith, so "xd" also matches "d". When several keys match, the last one
        // in Hashtable enumeration order wins, and that order is not specified.
        if (NotSet && (elem.endsWith(elemDef)))
                index = i;
        i++;
      }
    }
    else
    {
      possibilities = new String[1];
      possibilities[0] = "<no objects of this type to reference>";

    }
    // index is still -1 when def is null, no key matched, or list was null; index 0 then selects
    // "<not set>" or the placeholder message.
    if (index == -1)
    {
      System.out.println("Warning - couldn't find reference to " + 
			 def + " in list of possibilities nor to " + elemDef);
      index = 0;
    }
    JComboBox comboBox = new JComboBox(possibilities);
    comboBox.setSelectedIndex(index);
    // The listener is attached after setSelectedIndex, so the initial selection does not fire it.
    comboBox.addActionListener(l);
    return comboBox;
  }
}
