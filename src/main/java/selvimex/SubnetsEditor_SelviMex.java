/*
 * Builds and maintains a network-editing window: a menu of templates (a neuron population, a
 * probe, one population per network or neuron registered under "Element" in the environment
 * namespace, plus projection and attachment links), a "Network Design" tab with the networks list,
 * buttons and main-network selector, and an edit area for the current network. BuildTop builds the
 * menu first, then the tabs. Switching network rebuilds the menu and hides any side editor opened
 * by DisplaySide. Events reach elementChanged, which either switches network or renames the
 * current one in the namespace and rebuilds the main-network selector.
 */
package selvimex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import mivivia.core.Connector;
import mivivia.model.cell.AbstractNeuron;
import mivivia.model.network.Attachment;
import mivivia.model.network.Element;
import mivivia.model.network.Grid1DStructure;
import mivivia.model.network.Network;
import mivivia.model.network.Population;
import mivivia.model.network.Probe;
import mivivia.model.network.Projection;
import mivivia.model.network.RealPopulation;
import mivivia.sim.ElementChangedListener;
import mivivia.util.Namespace;
import mivivia.util.MiviviaSys;

/**
* 
* A window allowing to edit networks with the BasicNetwork Editor. 
* Allows direct access to others editors for the components of the network. 
* 
* 
*/ 


public class SubnetsEditor_SelviMex extends SubnetsEditor
{	
	/**
	 * Every menu node gets width xsz and height ysz; projl is the horizontal length of each link
	 * template.
	 */
	int xsz = 85,xspc = 20 , ysz = 50, yspc = 20, projl = 85;
	/**
	 * Created lazily by addProjection and seeded from the current time, so link colours differ
	 * between runs.
	 */
	Random rnd = null; 
	/**
	 * Editor panel currently placed at the east of Bottom; stays null until the first DisplaySide,
	 * so HideSide does nothing before then.
	 */
	protected JPanel SidePanel = null;
	/**
	 * Grid panel of the "Network Design" tab, set in BuildJTP and reused by elementChanged to swap
	 * in a new main-network selector.
	 */
	protected JPanel First;
	
	public SubnetsEditor_SelviMex() 
	{
		super();
	}	

	public SubnetsEditor_SelviMex(Object o) 
	{
		super(o);
		// Hides menuPanel once the superclass constructor returns; the no-argument constructor
		// leaves it visible.
		menuPanel.setVisible(false);
	}

	public SubnetsEditor_SelviMex(Object o,String path,ElementChangedListener ecl) 
    {
	super(o,path,ecl);
	menuPanel.setVisible(false);
    }

	/**
	 * Builds the panel containing the menu, i.e the whole list of base
	 * items which can be added to the current network.
	 */
	protected JPanel BuildMenuPanel() {
		// Each call makes a new menuPanel object, so a caller that already placed the old one in a
		// container must remove it first, as ChangeCurrentNetwork does.
		menuPanel=new MenuPanel();
		menuPanel.setPreferredSize(new Dimension(512, 192));

		// Population template: its element class is AbstractNeuron and its one-dimensional grid
		// has size 0, so it starts with no cells; the cast assumes RealPopulation's structure is a
		// Grid1DStructure.
		PopulationNode n1 = new PopulationNode(0, 0, xsz, ysz, new RGBColour("-fe9fff"));
		AbstractNeuron muchetruc = new AbstractNeuron("NewPop");
		RealPopulation p = new RealPopulation("NewPop");

		n1.setData(p);
		p.elementClass.setTargetName(muchetruc.getClass().getName());
		((Grid1DStructure)p.structure).size=0;
		n1.setElement(muchetruc.getClass().getName(),muchetruc);
		((MenuPanel) menuPanel).addNode(n1);

		PopulationNode n12 = new PopulationNode(0, 0, xsz, ysz,
				new RGBColour("-cccc01"));
		Probe trucmuche = new Probe("NewProbe");
		n12.setData(trucmuche);
		n12.setElement(trucmuche.getClass().getName(),trucmuche);
		((MenuPanel) menuPanel).addNode(n12);
        
		// Nodes for the known networks and neurons are added here.
        
		Environment env = SpecialEditors.getEnvironment();
		Namespace ns = env.getNamespace();
		Hashtable refs = ns.getReferences();
		// The "Element" table maps each namespace key to its element; only Network and
		// AbstractNeuron entries become menu nodes. Without the table only the fixed templates
		// remain and a message is printed.
		Hashtable objs = (Hashtable) refs.get("Element");
		Vector res = new Vector(1, 1);
		if(objs != null) {
			Enumeration keys = objs.keys();
			while(keys.hasMoreElements()) {
				String k = (String) keys.nextElement();
				Element element = (Element) (Element) objs.get(k);
				if((element instanceof Network)||(element instanceof AbstractNeuron))
				{
				PopulationNode nodetruc = new PopulationNode(0, 0, xsz, ysz,
						new RGBColour("-df25e0"));
                // Each matching entry gets a fresh Population named after the element's short
                // class name, with the namespace key as its target class, so dropping it makes a
                // population of that network or neuron.
                Population po = (Population)MiviviaSys.makeMiviviaObject("Population");
                po.setName(Namespace.getShortClassName(element.getName()));
                if( k != null)
                  po.elementClass.setTargetName(k);
				nodetruc.setData(po);
				nodetruc.setElement(k,element);
				((MenuPanel) menuPanel).addNode(nodetruc);
				}
			}
		} else {
			System.out.println("Couldn't find any Elements ns " + ns);
		}
		
        //Creation of ProjectionLinks
        Link l1=new ProjectionLink(0,0, projl, 0, 5, new RGBColour("-f3f3a5"));
        // Two fixed link templates follow, a Projection and an Attachment, each in its own colour.
        Projection pr = new Projection("Projection");
		l1.setData(pr);
		((MenuPanel) menuPanel).addLink(l1);
        Link l2=new ProjectionLink(0,0, projl, 0, 5, new RGBColour("-100"));
        Attachment pr2 = new Attachment("Attachment");
		l2.setData(pr2);
		((MenuPanel) menuPanel).addLink(l2);        
        
        
        
		// Links the menu to the edit area only while a network is edited; with n null
		// BuildNetEditPanel makes a plain NetPanel, which this cast would reject.
		if(n != null) {
		    ((MenuPanel) menuPanel).setNetPanel((NetEditPanel)panel);
		}
        
		((MenuPanel) menuPanel).organize();
		return menuPanel;
	}

	/**
	 * Changes the Network being edited
	 */
	public void ChangeCurrentNetwork(Network Net) {
		// The superclass switches network first; the menu is then rebuilt so its templates and
		// edit-area link match, and the new object replaces the old one at Top's centre.
		super.ChangeCurrentNetwork(Net);
		Top.remove(menuPanel);
		BuildMenuPanel();
		Top.add(menuPanel, BorderLayout.CENTER);
		panel.rerender();
		Top.validate();
		HideSide();
	}

	/**
	 * A component of the panel was selected.
	 */
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		// "Block" actions also redraw the menu after the superclass has handled them.
		if(e.getActionCommand().equals("Block")) {
			((MenuPanel) menuPanel).rerender();
			((MenuPanel) menuPanel).repaint();
		}
	}

	/**
	 * Notified by a component that something's changed.
	 */
	public void elementChanged(Object oldn, Object newn) {
		// Events from the networks list carry a key starting with "NetworksPanel_General"; newn is
		// the selected network or null, and any other type skips the switch but still relinks the
		// menu.
		if(oldn instanceof String && ((String) oldn).startsWith("NetworksPanel_General")) {
			/*here we change the network if another one has been selected */
			if(newn == null || newn instanceof Network)
				ChangeCurrentNetwork((Network) newn);
			if(n != null) {
			    ((MenuPanel) menuPanel).setNetPanel((NetEditPanel)panel);
			}
		} else {
			Environment env = SpecialEditors.getEnvironment();
			// A String newn is a rename of the current network from oldn: the edit area's path and
			// the namespace key are moved, e.g. path "p" renaming "a" to "b" moves "p.networks.a"
			// to "p.networks.b", then the selector is rebuilt so it lists the new name.
			if(newn instanceof String) {
				((NetEditPanel)panel).setPath(path + ".networks." +newn);
				env.getNamespace().rename(path + ".networks." + oldn, path + ".networks." + newn);
				
				First.remove(MainNetPanel);
				if(BuildMainNetPanel() != null) {
					// Same constraints BuildJTP used for the selector (row 0, column 13, weight
					// 6), so the new one takes its old place.
					GridBagConstraints c = new GridBagConstraints();
					c.fill = GridBagConstraints.BOTH;
					c.gridwidth = 1;
					c.gridheight = 1;
					c.gridy = 0;
					c.gridx = 13;
					c.weightx = 6;
					First.add(MainNetPanel,c);
				}
				First.validate();
				// notifyParent is the networks list set in BuildNetworksPanel; passing the current
				// network twice asks it to refresh.
				notifyParent.elementChanged(n, n);				

				((MenuPanel) menuPanel).organize();
				((MenuPanel) menuPanel).rerender();
				((MenuPanel) menuPanel).repaint();
				((NetEditPanel)panel).rerender();
				((NetEditPanel)panel).repaint();
			}
		}
	}

	/**
	 * Builds the window showing the name of the current Network.
	 */
	protected JPanel BuildNetworkName() {
		// Returns null with no network, and BuildNetworksPanel then omits the name field; this
		// editor listens to the field, so its edits arrive in elementChanged.
		if(n != null) {
			name = new NameNode(n, n.getName());
			namep = new EditStringPanel(name);
			((EditStringPanel) namep).setElementChangedListener(this);
			return namep;
		} else
			return null;
	}

	/**
	 * Builds the pannel giving the list of different networks which can be
	 * edited.
	 */
	protected JPanel BuildNetworksPanel() {
		JPanel stuff = new JPanel();
		stuff.setLayout(new BorderLayout());
		if(BuildNetworkName() != null)
			stuff.add(namep, BorderLayout.NORTH);
		// The list edits netPkg's "networks" field at path.networks and reports selections to this
		// editor.
		ObjectNode on = new ObjectNode(netPkg, "networks");
		on.setPath(path + ".networks");
		Environment env = SpecialEditors.getEnvironment();
		Namespace ns = env.getNamespace();
		NetworksPanel = new NetworksPanel_General(ns, on, this);
		// The list sits inside stuff, which BuildJTP later reaches as NetworksPanel.getParent().
		notifyParent = (ElementChangedListener) NetworksPanel;
		stuff.add(NetworksPanel, BorderLayout.CENTER);
		return stuff;
	}

	/**
	 * Builds the component specifying wether a network is set as the
	 * MainNetwork or not.
	 */
	protected JPanel BuildMainNetPanel() {
		// The selector edits netPkg's MainNetwork reference.
		ObjectNode on = new ObjectNode(netPkg, "MainNetwork");
		on.setPath("",".MainNetwork");
		Environment env = SpecialEditors.getEnvironment();
		Namespace ns = env.getNamespace();
		MainNetPanel = new EditRefPanel(ns, on);
		MainNetPanel.setBorder(BorderFactory.createTitledBorder("Select the Main Network"));
		return MainNetPanel;
	}

	/**
	 * Displays the small editing window on the righthand side corner.
	 */
	public void DisplaySide(JPanel stuff) {
		// Removing the previous side panel keeps only one at Bottom's east.
		if(SidePanel != null) {
		    Bottom.remove(SidePanel);
		}
		// Bottom is pinned to its current size and the edit area gets what the side panel leaves,
		// e.g. Bottom 900 wide and a side panel preferring 250 gives the edit area 650; the side
		// panel takes Bottom's full height.
		int wdt = stuff.getPreferredSize().width;
		Rectangle rect = Bottom.getBounds();
		Bottom.setPreferredSize(new Dimension(rect.width, rect.height));
		panel.setPreferredSize(new Dimension(rect.width - wdt, rect.height));
		stuff.setPreferredSize(new Dimension(wdt, rect.height));
		rect = Top.getBounds();
		SidePanel = stuff;
		Bottom.add(SidePanel, BorderLayout.EAST);
		if(panel != null && panel instanceof NetPanel)
			((NetPanel) panel).rerender();
		if(menuPanel != null && menuPanel instanceof NetPanel)
			((NetPanel) menuPanel).rerender();
		Top.validate();
		Bottom.validate();
	}

	/**
	 * Undisplays the small editing window on the righthand side corner.
	 */
	public void HideSide() {
		// Nothing to hide before the first DisplaySide.
		if(SidePanel == null) {
			return;
		}
		// The side panel is only made invisible; it stays in Bottom until the next DisplaySide
		// removes it.
		SidePanel.setVisible(false);
		if(panel != null && panel instanceof NetPanel) {
			Rectangle rect = Bottom.getBounds();
			int d = 0;
			if(menuPanel != null) {
				// The edit area gets Bottom's width minus the menu's preferred width, or the full
				// width without a menu.
				d = menuPanel.getPreferredSize().width;
				((MenuPanel) menuPanel).organize();
				((MenuPanel) menuPanel).rerender();
				menuPanel.repaint();
			}
			panel.setPreferredSize(new Dimension(rect.width - d, rect.height));
			((NetPanel) panel).rerender();
		}
		Bottom.validate();
		Bottom.repaint();
	}

	/**
	 * add a Connector to the projection List with a random color
	 */
	public void addProjection(Connector pr) {
	    // Seeded once; later calls reuse the same generator.
	    if ( rnd == null ){
		Date stuff = new Date();
		rnd = new Random(stuff.getTime());
	    }
	    // A connector type already in the menu is not added twice.
	    if( ((MenuPanel) menuPanel).ContainProjectionType(pr))
		return;
	    // Colour comes from a random int below 16777215, passed as a decimal string.
	    Link l1=new ProjectionLink(0, 0, projl, 0, 5, new RGBColour(new String(""+rnd.nextInt(16777215))));
	    l1.setData(pr);
	    // A negative count leaves the type name bare; otherwise "_" and the count are appended,
	    // e.g. count 2 gives the type name plus "_2".
	    int Count =BasicClickablePoint.StartSet(l1.getName());
	    String str=new String("");
	    if (Count < 0)
		str=new String("");
	    else
		str=new String("_"+Count);	    
	    l1.setName(pr.TypeName()+str);
	    ((MenuPanel) menuPanel).addLink(l1);
	    ((MenuPanel) menuPanel).organize();
	    ((MenuPanel) menuPanel).rerender();
	    ((MenuPanel) menuPanel).repaint();
	}


	/**
	 * Build the area when one edits a net
	 */
	protected JPanel BuildNetEditPanel() {
	    Environment env = SpecialEditors.getEnvironment();
	    // With a network, the edit area is a NetEditPanel_SelviMex at path.networks.<name>
	    // reporting to this editor; without one, an empty NetPanel. Both prefer 720x350.
	    if(n != null) {
		panel = new NetEditPanel_SelviMex(env, n,path + ".networks." + n.getName(),this);
	    } else
		panel = new NetPanel();
	    panel.setPreferredSize(new Dimension(720, 350));//preferredSize
	    return panel;
	}
	
    /**
     * Builds the panel given the list of possible tasks on the current Network.
     */
    protected JComponent BuildJTP() {
        jtp = new JTabbedPane();
        First = new JPanel(new GridBagLayout());
		First.setPreferredSize(new Dimension(720, 180));
        // Row 0 of First holds the networks wrapper (column 0), buttons (column 9) and
        // main-network selector (column 13); extra width is shared 9:4:6.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.gridy = 0;
        if(BuildNetworksPanel() != null) {
            c.gridx = 0;
            c.weightx = 9;
            // Adds the wrapper from BuildNetworksPanel, holding the name field and list, reached
            // as the list's parent.
            First.add(NetworksPanel.getParent(), c);
            NetworksPanel.setPreferredSize(new Dimension(360, 120));
        }
        if(BuildButtons() != null) {
            Buttons.setPreferredSize(new Dimension(160, 158));
            c.gridx = 9;
            c.weightx = 4;
            First.add(Buttons, c);
        }
        if(BuildMainNetPanel() != null) {
            c.gridx = 13;
            c.weightx = 6;
            First.add(MainNetPanel, c);
        }
        ((JTabbedPane) jtp).add("Network Design", First);
		return jtp;        
    }
    
    /**
     * Builds the top part of the panel given the list of possible tasks on the
     * current Network.
     */
   protected JPanel BuildTop() {
        // The menu is built before the tabs; the menu fills the centre and the tabs sit at the
        // east.
        Top = new JPanel(new BorderLayout());
        if(BuildMenuPanel() != null)
            Top.add(this.menuPanel, BorderLayout.CENTER);
        if( BuildJTP() != null)
            Top.add( this.jtp, BorderLayout.EAST);
        return Top;
    } 
}
