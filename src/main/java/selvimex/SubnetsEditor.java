/*
 * Builds a Swing editor for a network package. editObject picks the network to show: the package's
 * main network, looked up by name in the environment namespace, or else the package's first
 * network. BuildGUI then stacks a top strip over a bottom area. The top strip holds a networks
 * area and the display-option controls, and the bottom area holds the network drawing panel. Each
 * Build method creates its component, stores it in a field and returns it, and later methods reach
 * those fields. Checkbox and button actions change static display flags and redraw.
 * ChangeCurrentNetwork swaps the drawing panel, and DisplaySide, Expand, Reduce and HideSide
 * manage an optional panel east of the drawing.
 */
package selvimex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.net.URLClassLoader;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import mivivia.sim.Editor;
import mivivia.sim.ElementChangedListener;
import mivivia.util.Namespace;

public class SubnetsEditor extends EditPanel implements Editor
																, ElementChangedListener
																, ActionListener
{
	protected NameNode name;
	protected JPanel menuPanel;
	protected NetPanel panel;
	protected javax.swing.JComponent NetworksPanel;
	protected javax.swing.JPanel Top;
	protected javax.swing.JPanel Bottom;
	protected javax.swing.JComponent jtp;
	/**
	 * Frame made only by the no-argument constructor; the other constructors set it to null so the
	 * editor is embedded instead.
	 */
	protected javax.swing.JFrame ed = null;
		
	protected mivivia.model.network.NetworkPkg netPkg;
	/**
	 * Network currently drawn; stays null for a package with no networks, and BuildNetEditPanel
	 * then falls back to a plain NetPanel.
	 */
	protected mivivia.model.network.Network n = null;
	
	protected JPanel Buttons;
	protected JPanel namep;
	protected JPanel MainNetPanel;
	/**
	 * Panel placed on the east side of Bottom by DisplaySide; null until the first DisplaySide
	 * call.
	 */
	protected JPanel SidePanel = null;
	/**
	 * Side-panel size saved by Expand and restored by Reduce; null whenever the side panel is not
	 * expanded.
	 */
	protected Dimension NormalSideDimension = null;
	/**
	 * Nothing is built here; the GUI appears only when editObject is called later.
	 */
	public SubnetsEditor(){	ed = new javax.swing.JFrame();};
	public SubnetsEditor(Object o){ ed = null;editObject(o); }
	public SubnetsEditor(Object o,String path,ElementChangedListener ecl){ ed = null;editObject(o,path,ecl); }
	/**
	 * Namespace prefix for the drawn network, replaced by editObject; BuildNetEditPanel and
	 * renames append ".networks." and a network name to it.
	 */
	String path = "models.pkg1";
	
	/**
	 * Only one listener is kept, so a second call replaces the first.
	 */
	ElementChangedListener notifyParent = null;
	public void addElementChangedListener(ElementChangedListener p) { notifyParent = p; }
	public void setPath(String p) { path=p; }

	/**
	 * The Build methods here never return null, so Top always goes north and Bottom always goes in
	 * the centre; Top is built first.
	 */
	protected void BuildGUI() {
		setLayout(new java.awt.BorderLayout());
		
		if(BuildTop() != null) { add(Top,java.awt.BorderLayout.NORTH); }
		if(BuildBottom() != null) { add(Bottom,java.awt.BorderLayout.CENTER); }
		validate();

		// An editor built by the no-argument constructor shows its package in its own frame.
		if(ed != null) {
			ed.getContentPane().add(this);
			ed.pack(); 
			ed.setVisible(true);
		}
	}
	protected JPanel BuildMenuPanel() {
		menuPanel=new JPanel();
	return menuPanel;
	}
	
	/**
	 * Returns null when no network is set; otherwise it stores both the NameNode and the label
	 * panel in fields, and ChangeCurrentNetwork adds and removes the label panel.
	 */
	protected JPanel BuildNetworkName() {
		if (n != null) {
			String shortName=n.getName();
			// The dot is kept, so "a.b.c" gives ".c". A name with no dot is kept whole.
			shortName=shortName.substring(Math.max(0, shortName.lastIndexOf('.')));
			name = new NameNode(n,n.getName());
			namep = new JPanel();
			namep.add(new JLabel(shortName));
			namep.setPreferredSize(new java.awt.Dimension(128,32));	
		}
		else { return null; }
	return namep;
	}
	
	/**
	 * The networks area is an empty placeholder; BuildJTP and ChangeCurrentNetwork work on its
	 * parent, the returned panel, not on the placeholder itself.
	 */
	protected JPanel BuildNetworksPanel() {
		JPanel stuff = new JPanel();
		NetworksPanel = new JPanel();
		stuff.add(NetworksPanel);
		NetworksPanel.setPreferredSize(new java.awt.Dimension(360,120));
	return stuff;
	}
	
	protected JPanel BuildNetEditPanel() {
		
		Environment env = SpecialEditors.getEnvironment();
		if(n != null)
		{
			// For path "models" and network "net1" the panel's path is "models.networks.net1".
			panel = new NetEditPanel(env,n,path + ".networks." + n.getName());
		} else {
			panel = new NetPanel();
		}
		panel.setPreferredSize(new java.awt.Dimension(720,350));		
	return panel;
	}
	
	/**
	 * The networks area sits in column 0 with weight 2 and the buttons in column 2 with weight 1,
	 * so extra width is shared 2 to 1.
	 */
	protected javax.swing.JComponent BuildJTP() {
		jtp = new javax.swing.JPanel(new java.awt.GridBagLayout());
		java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
		c.fill = java.awt.GridBagConstraints.BOTH;
		c.gridwidth = 1; c.gridheight = 1;
		c.gridy=0;c.gridx=0;
		c.weightx=2;
		if (BuildNetworksPanel() != null) {((JPanel)jtp).add(NetworksPanel.getParent(),c);}
		c.gridx=2;
		c.weightx=1;
		if (BuildButtons() != null) {((JPanel)jtp).add(Buttons,c);}

	return jtp;
	}

	protected JPanel BuildTop() {
		Top = new javax.swing.JPanel(new BorderLayout());
		if(BuildJTP() != null) { 
			Top.add(jtp,java.awt.BorderLayout.CENTER); 
		} 
	return Top;
	}
	protected JPanel BuildBottom() {
		Bottom = new javax.swing.JPanel(new BorderLayout());
		if(BuildNetEditPanel() != null) {
			Bottom.add(panel,java.awt.BorderLayout.CENTER); 
		}
	return Bottom;
	}

	/**
	 * Each control's initial state is read from a static flag, so every editor shows and changes
	 * the same settings; the action command strings must match those tested in actionPerformed.
	 */
	protected JPanel BuildButtons() {
		Buttons = new JPanel();
		Buttons.setLayout(new GridLayout(0,1));
		JPanel B1_Panel = new JPanel();
		JButton B1=new JButton("Cleaning Wizzard");	
		B1.setPreferredSize(new Dimension(144,32));
		B1.addActionListener(this);
		B1.setActionCommand("Clean");
	 	B1.getAccessibleContext().setAccessibleDescription
        ("get the network automatically layed out");
		B1_Panel.add(B1);
		B1_Panel.setPreferredSize(new java.awt.Dimension(100,32));
		B1_Panel.setLayout(new java.awt.GridBagLayout());
		
		JCheckBox chk1 = new JCheckBox("Block Diagrams");
		chk1.setPreferredSize(new java.awt.Dimension(100,32));
		chk1.setSelected(Link.Block);
		chk1.addActionListener(this);
		chk1.setActionCommand("Block");
		chk1.getAccessibleContext().setAccessibleDescription("Big arrows");
		
		JPanel B2_Panel = new JPanel();
		B2_Panel.setLayout(new java.awt.GridBagLayout());

		JCheckBox chk2 = new JCheckBox("Display grid");
		chk2.setPreferredSize(new java.awt.Dimension(100,32));
		chk2.setSelected(NetEditPanel.VisibleGrid);
		chk2.addActionListener(this);
		chk2.setActionCommand("Grid");
		chk2.getAccessibleContext().setAccessibleDescription("Enable/disable the display of the grid");

		JCheckBox chk3 = new JCheckBox("Display textures");
		chk3.setPreferredSize(new java.awt.Dimension(100,32));
		chk3.setSelected(NetEditPanel.getDisplayTexture());
		chk3.addActionListener(this);
		chk3.setActionCommand("Texture");
		chk3.getAccessibleContext().setAccessibleDescription("Enable/disable the display of textures on the grid");
		
		java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
		c.fill = java.awt.GridBagConstraints.BOTH;
		c.gridwidth = 1; c.gridheight = 1;
		c.gridx=0; c.gridy=0; 
		B2_Panel.add(chk1,c);
		c.gridx=0; c.gridy=1; 
		B2_Panel.add(chk2,c);
		c.gridx=0; c.gridy=2; 
		B2_Panel.add(chk3,c);
		Buttons.add(B1_Panel);
		Buttons.add(B2_Panel);
		Buttons.setBorder(BorderFactory.createTitledBorder("Display options"));
		Buttons.setPreferredSize(new java.awt.Dimension(160,158));
	return Buttons;
	}
	 public void editObject(Object o) {
		editObject(o,null);
	 }
	public void editObject(Object o,ElementChangedListener ecl) {
		// The default namespace prefix is "models".
		editObject(o,"models",ecl);
	}
	
	/**
	 * Only a NetworkPkg is handled; any other object leaves the editor without a GUI. The listener
	 * and path are set before BuildGUI because BuildNetEditPanel reads path. A package with no
	 * networks still builds the GUI, with n left null.
	 */
	public void editObject(Object o,String path, ElementChangedListener ecl)
	{
		notifyParent = ecl;
		setPath(path);
		int totalelement = 0;
    	if(o instanceof mivivia.model.network.NetworkPkg)
    	{
    		netPkg = (mivivia.model.network.NetworkPkg)o;
			if(netPkg.networks.size() > 0)
			{
				Object value = FindNetwork(netPkg.MainNetwork.getTargetName());
				if(value == null) { value = (mivivia.model.network.Network)netPkg.networks.elementAt(0); }
				if(!(value instanceof mivivia.model.network.Network))
				{
					System.out.println("The first element of the network package should be a network.");
					return;
				}
				n = (mivivia.model.network.Network)value;
			}
			BuildGUI();
		}
	}
	
	/**
	 * Scans the keys of the namespace's "Network" table for an exact string match; returns null
	 * for a null name, a missing table or no match.
	 */
	protected mivivia.model.network.Network FindNetwork(String MainNetworkName) {
			if(MainNetworkName==null) return null;
			Environment env = SpecialEditors.getEnvironment();
			Namespace ns = env.getNamespace();
			java.util.Hashtable refs = ns.getReferences();
	
			java.util.Hashtable objs = (java.util.Hashtable) (refs.get("Network"));
			java.util.Vector <mivivia.model.network.Network> tmp = new java.util.Vector<mivivia.model.network.Network>(1,1);
			if(objs != null)
			{
				java.util.Enumeration enum_ = objs.keys();
				while(enum_.hasMoreElements())
				{
					String k = (String)enum_.nextElement();
						if(k.compareTo(MainNetworkName)==0)
						return (mivivia.model.network.Network) (mivivia.model.network.Network)objs.get(k);
				}
			}
	return null;
	}
	public void startMain()
	{
	}	
	 public JPanel editObjectPanel(Object o,String path, ElementChangedListener ecl)
    {
    	return null;
    }	
    
    /**
     * An old value starting with "NetworksPanel_General" selects the network given as the new
     * value. Any other event with a String new value is a rename: for path "models" and a rename
     * from "a" to "b", the entry "models.networks.a" becomes "models.networks.b", and the parent
     * is notified with the current network as both arguments.
     */
    public void elementChanged(Object oldn,Object newn)
    {
    	if((oldn instanceof String) && (((String) oldn).startsWith("NetworksPanel_General")))
    	{
    	 	if((newn == null)||(newn instanceof mivivia.model.network.Network))
    	 	{
    			ChangeCurrentNetwork((mivivia.model.network.Network)newn);
    		}
    	} else {
    		Environment env = SpecialEditors.getEnvironment();
    		if(newn instanceof String) 
	    	{ 
				((NetEditPanel)panel).setPath(path + ".networks." + newn);
				env.getNamespace().rename(path + ".networks." + oldn,path + ".networks." + newn);
	    		if(notifyParent != null) notifyParent.elementChanged(n,n);
	    	}
    	}    	
    }
    
    public void confirmElementChanged(Object oldn,Object newn)
    {
    }
	/**
	 * Dispatches on the action command set in BuildButtons; an unmatched command only prints a
	 * message.
	 */
	public void actionPerformed (ActionEvent e) {
		if (e.getActionCommand().equals("Clean")) {
			try {
                // load the reshaper from Reshaper.jar in the current directory
                URL[] urlsToLoadFrom = {new URL("file:./Reshaper.jar")}; 
                URLClassLoader loader = new URLClassLoader(urlsToLoadFrom);
                
                // forName with initialize true runs the class's static initializers, and
                // newInstance then calls its no-argument constructor; any failure in loading,
                // casting or reshaping ends in the catch below.
                Class c = Class.forName("WeldeTix.JarInspectorReshaper", true, loader);
                
                GridReshaper reshaper = (GridReshaper)(GridReshaper)c.newInstance();
                reshaper.Reshape(n,(NetEditPanel)panel);
            } 
            catch (Exception except) 
            { 
            	System.out.println("No class");	
            }
		} else if (e.getActionCommand().equals("Block")) {
			JCheckBox truc = (JCheckBox)e.getSource();
			// The flag is static, so the change affects every link, and the panel must rerender
			// before it repaints.
			Link.Block=truc.isSelected();
			panel.rerender();
			panel.repaint();
		} else if (e.getActionCommand().equals("Grid")) {
			JCheckBox truc = (JCheckBox)e.getSource();
			// The grid flag changes only when the drawing is a NetEditPanel; otherwise the
			// checkbox and the flag fall out of step.
			if (panel instanceof NetEditPanel) {
			NetEditPanel.VisibleGrid=truc.isSelected();
			panel.rerender();
			panel.repaint();
			}
		} else if (e.getActionCommand().equals("Texture")) {
			JCheckBox truc = (JCheckBox)e.getSource();
			boolean truc_boolean = truc.isSelected();
			// The texture flag is set on both NetEditPanel and PopulationNode, and then both the
			// drawing and any MenuPanel are redrawn.
			NetEditPanel.setDisplayTexture(truc_boolean);
			PopulationNode.setDisplayTexture(truc_boolean);
			if (panel instanceof NetEditPanel) {
				panel.rerender();
				panel.repaint();
			}
			if (menuPanel instanceof MenuPanel) {
				((MenuPanel)menuPanel).rerender();
				((MenuPanel)menuPanel).repaint();
			}
		}
		else {
			System.out.println("Unknown command");
		}
	}
		/**
		 * Removes the old name label, rebuilds it for the new network, and re-adds it only when
		 * Net is non-null. The drawing panel in Bottom is then replaced; a null Net gives a plain
		 * NetPanel and no label. Bottom.add with no constraint puts the panel in the BorderLayout
		 * centre.
		 */
		public void ChangeCurrentNetwork(mivivia.model.network.Network Net)
		{
			if(n != null && namep != null) NetworksPanel.getParent().remove(namep);
			n = Net;
			BuildNetworkName();
			if (Net != null) NetworksPanel.getParent().add(namep,java.awt.BorderLayout.NORTH);
			NetworksPanel.getParent().repaint();
			NetworksPanel.getParent().getParent().repaint();
			Bottom.remove(this.panel);
			BuildNetEditPanel();
			Bottom.add(this.panel); 
			
			this.panel.rerender();
    		Bottom.validate();
		}
		
		/**
		 * Replaces any earlier side panel. The new one keeps its preferred width, and the drawing
		 * gets the remaining width of Bottom's current bounds: with Bottom at 800x400 and a side
		 * panel 200 wide, the drawing gets 600x400 and the side 200x400. Bottom must already be
		 * laid out, since unlaid bounds are zero.
		 */
		public void DisplaySide(JPanel stuff)
		{
			if(SidePanel != null) { Bottom.remove(SidePanel); }
			int wdt = stuff.getPreferredSize().width;
			java.awt.Rectangle rect = Bottom.getBounds();
			Bottom.setPreferredSize(new java.awt.Dimension(rect.width,rect.height));
			panel.setPreferredSize(new java.awt.Dimension(rect.width - wdt,rect.height));
			stuff.setPreferredSize(new java.awt.Dimension(wdt,rect.height));
			rect = Top.getBounds();
			SidePanel = stuff;
			Bottom.add(SidePanel,java.awt.BorderLayout.EAST);
			if ((panel!=null)&&(panel instanceof NetPanel)) {
				panel.rerender();
			}
    		Bottom.validate();
		}
		/**
		 * Hides the drawing and gives the side panel the whole of Bottom. The side panel's size is
		 * saved only if none is saved yet, so repeated calls keep the first size. Returns early
		 * when there is no visible side panel.
		 */
		public void Expand()
		{
			if((panel == null)||(SidePanel == null)||(!SidePanel.isVisible())) return;
			panel.setVisible(false);
			if((SidePanel != null)&& (SidePanel instanceof JPanel))
			{
				if(NormalSideDimension == null) NormalSideDimension = SidePanel.getSize();
				SidePanel.setPreferredSize(Bottom.getSize());
				SidePanel.repaint();
			}
    		Bottom.validate();
    		Bottom.repaint();
		}
		/**
		 * Shows the drawing again and restores the saved side size, then clears it so the next
		 * Expand saves afresh.
		 */
		public void Reduce()
		{
			if(panel == null) return;
			panel.setVisible(true);
			if((SidePanel != null)&& (SidePanel instanceof JPanel))
			{
				if(NormalSideDimension != null) { SidePanel.setPreferredSize(NormalSideDimension); }
				NormalSideDimension = null;
			}
			SidePanel.repaint();
    		Bottom.validate();
    		Bottom.repaint();
		}
		/**
		 * Hides the side panel and gives the drawing all of Bottom's current bounds; the saved
		 * expanded size is dropped.
		 */
		public void HideSide()
		{
			if(SidePanel == null) return;
			SidePanel.setVisible(false);
			if((panel != null)&& (panel instanceof NetPanel))
			{
				java.awt.Rectangle rect = Bottom.getBounds();
				NormalSideDimension = null;
				
				panel.setVisible(true);
				panel.setPreferredSize(new java.awt.Dimension(rect.width,rect.height));
				panel.rerender();
			}
    		Bottom.validate();		
    		Bottom.repaint();
		}
}
