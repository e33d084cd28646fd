/*
 * Shows a frame for browsing every object held in the namespace reference table. The left list
 * shows the table's keys as class names. Choosing one fills the right list with the names stored
 * under that class. Choosing a name resolves it through a Ref on that class and opens an
 * EditObjectPanel on the object; Refresh rebuilds the class list from the table.
 */
package selvimex;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mivivia.core.Ref;
import mivivia.util.Namespace;

public class BrowseObjectsPanel implements ActionListener, ListSelectionListener
{
	Namespace ns;
	boolean debug = true;
	JFrame dialog;
	DefaultListModel classesList;
	DefaultListModel objectsList;
	JList jclassesList;
	JList jobjectsList;
	
	/**
	 * Builds the two lists in a split pane above a row of buttons whose commands go to
	 * actionPerformed, then shows the frame at once through popup.
	 */
	public BrowseObjectsPanel(Namespace namespace)
	{
	    ns = namespace;
	    dialog = new JFrame("Browse objects");
	    dialog.getContentPane().setLayout(new BoxLayout(dialog.getContentPane(), BoxLayout.Y_AXIS));
	    JPanel left = new JPanel();
	    left.setLayout(new BoxLayout(left, BoxLayout.Y_AXIS));
	    JPanel right = new JPanel();
	    right.setLayout(new BoxLayout(right, BoxLayout.Y_AXIS));
	    classesList = new DefaultListModel();
	    jclassesList = new JList(classesList);
	    jclassesList.addListSelectionListener(this);
	    JScrollPane sl = new JScrollPane(jclassesList);
	    objectsList = new DefaultListModel();
	    jobjectsList = new JList(objectsList);
	    jobjectsList.addListSelectionListener(this);
	    JScrollPane sr = new JScrollPane(jobjectsList);
	    
	    sl.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	    sl.setMinimumSize(new Dimension(50,30));
	    sl.setPreferredSize(new Dimension(200, 200));
	    sr.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	    sr.setMinimumSize(new Dimension(50,30));
	    sr.setPreferredSize(new Dimension(400, 200));
	    left.add(new JLabel("Classes"));
	    left.add(sl);
	    right.add(new JLabel("Objects"));
	    right.add(sr);
	    
	    JPanel tmp = new JPanel();
	    tmp.setLayout(new BoxLayout(tmp, BoxLayout.X_AXIS));
	    
	    JSplitPane lists = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, left, right);
	    tmp.add(lists);
	    dialog.getContentPane().add(tmp);
	    JPanel buts = new JPanel();
	    buts.setLayout(new BoxLayout(buts, BoxLayout.X_AXIS));
	    buts.add(EditPanel.makeButton("Add", "add", this));
	    buts.add(EditPanel.makeButton("Refresh", "refresh", this));
	    buts.add(EditPanel.makeButton("Edit", "edit", this));
	    buts.add(EditPanel.makeButton("Remove","remove", this));
	    dialog.getContentPane().add(buts);
	    dialog.pack();
	    popup();
	}

	public void popup()
	{
	    this.refreshClasses();
	    objectsList.removeAllElements();
	    dialog.setVisible(true);
	}

	/**
	 * Rebuilds the left list from the current keys. getReferences must not return null here and
	 * every key must be a String, or the call throws. The order follows Hashtable enumeration,
	 * which is unspecified.
	 */
	public void refreshClasses()
	{
	    classesList.removeAllElements();
	    Hashtable refs = ns.getReferences();
	    boolean foundOne = false;
	    Enumeration keys = refs.keys();
	    while(keys.hasMoreElements())
	    {
			String k = (String)keys.nextElement();
			classesList.addElement(k);
	    }
	}



	/**
	 * Refresh replaces only the class list; the object list keeps its entries until a class is
	 * chosen again.
	 */
	public void actionPerformed(ActionEvent e)
	{
	    if (e.getActionCommand().equals("refresh"))
	    {
		refreshClasses();
	    }
	}

	/**
	 * Keeps the text after the last dot, so "a.b.C" gives "C"; a name with no dot is returned
	 * unchanged.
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
	 * Class whose names fill the right list. valueChanged sets it together with that list, so it
	 * always matches the names shown.
	 */
	String currentClass = "NamedObject";
    

	public void valueChanged(ListSelectionEvent e)
	{
		if (e.getValueIsAdjusting() == true)
			return; // skip all but final selection
		JList theList = (JList) e.getSource();
		// An empty selection, as left after clearing either list, does nothing.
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
				objectsList.removeAllElements();
				Hashtable refs = ns.getReferences();
				String cname = (String)classesList.elementAt(index);
				
				// The inner table maps object names to objects and only its keys are listed; a
				// class with no entry leaves the list empty.
				Hashtable objs = (Hashtable)refs.get(cname);
				if (objs != null)
				{
					Enumeration keys = objs.keys();
					while(keys.hasMoreElements())
					{
						String k = (String)keys.nextElement();
						objectsList.addElement(k);
					}
				}
				
			}
			else // was an object
			{
				System.out.println("You chose Object "+objectsList.elementAt(index));
				String name = (String)objectsList.elementAt(index);
				// The chosen name is the key under currentClass; deRef looks it up there, and a
				// null result is only logged.
				Ref tmp = new Ref(currentClass);
				tmp.setTargetName(name);
				Object o = ns.deRef(tmp);
				if (o != null)
				{
					String cname = chopName(name);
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
    
}
