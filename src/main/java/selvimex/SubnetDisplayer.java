package selvimex;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

import mivivia.model.network.Network;
import mivivia.sim.Editor;
import mivivia.sim.ElementChangedListener;
import mivivia.util.Namespace;
import mivivia.util.MiviviaSys;

/** Displays a network given to editObject in its own frame.
  */

class SubnetDisplayer extends EditPanel
  implements Editor,ElementChangedListener {

  NameNode name;
  Object value;
  String path= "models.pkg1.networks";

  ElementChangedListener notifyParent=null;

  public void addElementChangedListener(ElementChangedListener p) {
    notifyParent=p;
  }

  public SubnetDisplayer() {
    // nothing
  }

  public void setPath(String p) { path= p; }

  public void editObject(Object o) {
    editObject(o, null);
  }

  public void editObject(Object o, ElementChangedListener ecl) {
    editObject(o, "models", ecl);
  }

  public void editObject(Object o, String path, ElementChangedListener ecl) {
    System.out.println("SubnetDisplayer path=" + path);
    notifyParent= ecl;
    setPath(path);
    value= o;
    if (o instanceof Network) {
      Network n= (Network) o;
      Environment env= SpecialEditors.getEnvironment();
      Namespace ns= MiviviaSys.getNewestNamespace();
      // The shared environment is switched to the newest namespace before the panel is built on
      // it.
      env.setNamespace(ns);
      
      
      JFrame ed= new JFrame("Display subnetwork " + path);
      ed.getContentPane().setLayout(new BorderLayout());
      JPanel contents= new JPanel();
      contents.setLayout(new BorderLayout());
      ed.getContentPane().add(contents);

      name= new NameNode(n, n.getName());
      EditStringPanel namep= new EditStringPanel(name);
      namep.setElementChangedListener(this);
      contents.add(namep, BorderLayout.NORTH);

      NetEditPanel panel= new NetEditPanel(env, n, path);
      panel.setPreferredSize(new java.awt.Dimension(720, 350));
      contents.add(panel, BorderLayout.CENTER);
      
      ed.pack();
      ed.setVisible(true);
      
    }
  }

  /** initialize the subnetdisplayer*/
  public void startMain() {
    // nothing
  }

	/** If any of the data changes, then call the data changed method
      	*of the element changed listener*/
	public void elementChanged(Object oldn, Object newn)
	{
		// Only a name change, which arrives as a String, is passed on, and the parent is told the
		// same value as old and new; nothing is passed on when notifyParent is not set.
		if (newn instanceof String)
			{
			System.out.println("SubnetDisplayer update name tbd "+newn);
				if (notifyParent != null)
					notifyParent.elementChanged(value, value);
			}
	}

  public void confirmElementChanged(Object oldn, Object newn) {
  }
}
