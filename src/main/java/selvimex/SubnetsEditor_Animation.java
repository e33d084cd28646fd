/*
 * Extends the network editor for animation playback: the networks area becomes a tree of nested
 * sub-networks, and the bottom area becomes tabs holding a 2D network panel and a 3D AWT panel
 * handed to AnimWindow. Selecting a tree node walks its dotted label down through SubNetwork
 * elements and rebuilds the 2D panel for that network. It then calls SetRendering, which gathers
 * three name lists and passes them to the player's NetvisCtrl rendering: the current network's
 * real populations, projection ends inside its nested sub-networks, and ends in enclosing networks
 * linked to its populations. The tree, its label table and the tabs are created during
 * construction and must exist before any selection change.
 */
package selvimex;

import java.awt.Panel;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import galnonor.renderer.AnimWindow;
import galnonor.renderer.NetvisCtrl;

import mivivia.model.network.RealPopulation;
import mivivia.sim.ElementChangedListener;
import mivivia.sim.run.RunnableControl;

import dorravan.PlayerCallBack;

public class SubnetsEditor_Animation extends SubnetsEditor implements TreeSelectionListener
{
	public SubnetsEditor_Animation() { }
	/**
	 * Forces the path to "MAIN", the tree's root label, overriding the path given to editObject.
	 * It runs at the start of BuildNetworksPanel, which BuildGUI reaches before BuildBottom
	 * creates the 2D panel.
	 */
	private void init()
	{
		path = "MAIN";
		if((panel != null) && (panel instanceof NetEditPanel) ) { ((NetEditPanel)panel).setPath(path); }
	}
	public SubnetsEditor_Animation(Object o){ super(o); }
	public SubnetsEditor_Animation(Object o,String path,ElementChangedListener ecl){ super(o,path,ecl); }
	/**
	 * SetRendering runs after the superclass has built the GUI and after the player is stored,
	 * because it reads netPkg, n, path and myNMLPlayer.
	 */
	public SubnetsEditor_Animation(Object o, String path, ElementChangedListener ecl, PlayerCallBack stuff){ super(o,path,ecl); myNMLPlayer = stuff;SetRendering(); }
	java.util.Random rnd = null;
	
	protected void SetRendering()
	{
		java.util.Vector in=new java.util.Vector();
		java.util.Vector down=new java.util.Vector();
		java.util.Vector up=new java.util.Vector();
		// go through all the populations to get the RealPopulation and register the connections
		if((netPkg == null)||(netPkg.MainNetwork == null)||(netPkg.MainNetwork.getTargetName() == null)) return;
		// lastIndexOf(46) finds the last '.' character: a main target "pkg.networks.Main" gives
		// the prefix "Main.", and a path "MAIN.a.b" then extends it to "Main.a.b.".
		String prefix = netPkg.MainNetwork.getTargetName().substring(netPkg.MainNetwork.getTargetName().lastIndexOf(46)+1) + ".";
		if(path.compareTo("MAIN") != 0) { prefix = prefix + path.substring(path.indexOf('.')+1) +  "."; }
		for(int i=0;i<n.elements.size();i++)
		{
			mivivia.model.network.Population p = (mivivia.model.network.Population) n.elements.elementAt(i);
			String str = prefix.toString();
			if(p instanceof RealPopulation)	{ str = str + p.getName(); in.add(str); }
		}
		for(int i=0;i<n.projections.size();i++)
		{
			mivivia.model.network.Projection p = (mivivia.model.network.Projection) n.projections.elementAt(i);
			// get the names of the destination and source
			String destName = p.dest.getTargetName();
			// The text after the last "elements." names the endpoint relative to n; a dot past
			// position 0, as in "sub.pop", puts that endpoint inside a nested sub-network.
			destName = destName.substring(destName.lastIndexOf("elements.")+9);
			String sourceName = p.source.getTargetName();
			sourceName = sourceName.substring(sourceName.lastIndexOf("elements.")+9);
			
			if((destName.lastIndexOf(46) > 0)&&(sourceName.lastIndexOf(46) <= 0))
			{
				// The target is within the sub-network and not the source
				destName = prefix + destName;
				// The contains checks keep each name at most once in down and up.
				if(!down.contains(destName)) down.add(destName);
			}
			if((sourceName.lastIndexOf(46) > 0)&&(destName.lastIndexOf(46) <= 0))
			{
				// The source is within the sub-network and not the target
				sourceName = prefix + sourceName;
				if(!down.contains(sourceName)) down.add(sourceName);
			}
		}
		// Walks from the top network down to the current one, one enclosing level at a time. At
		// each level, a dotted endpoint prefixed by NetPath that appears in the in list adds the
		// projection's other end to up. For example, with NetPath "Main." and prefix "Main.a.", a
		// destination "a.p" matches "Main.a.p" and adds "Main." plus the source name.
		mivivia.model.network.Network myNet = FindNetwork(netPkg.MainNetwork.getTargetName());
		String NetPath = myNet.getName() + ".";
		while(NetPath.compareTo(prefix) != 0)
		{
			int size = myNet.projections.size();
			for(int j=0;j<size;j++)
			{					
				mivivia.model.network.Projection p = (mivivia.model.network.Projection) myNet.projections.elementAt(j);
				// get the names of the destination and source
				String destName = p.dest.getTargetName();
				destName = destName.substring(destName.lastIndexOf("elements.")+9);
				String sourceName = p.source.getTargetName();
				sourceName = sourceName.substring(sourceName.lastIndexOf("elements.")+9);
			
				if((destName.lastIndexOf(46) > 0)&&(in.contains(NetPath + destName))&&(!up.contains(NetPath + sourceName)))
				{
					// The destination is within the sub-network and not the source
					up.add(NetPath+sourceName);
				}
				if((sourceName.lastIndexOf(46) > 0)&&(in.contains(NetPath+sourceName))&&(!up.contains(NetPath + destName)))
				{
					// The source is within the sub-network and not the target
					up.add(NetPath+destName);
				}
			}
			size = myNet.elements.size();
			for(int j=0;j<size;j++)
			{
				Object ThatElem = myNet.elements.elementAt(j);
				if (!( ThatElem instanceof mivivia.model.network.SubNetwork)) { continue; }
				String elemName = ((mivivia.model.network.SubNetwork)ThatElem).getName();
				// Appending "." before the prefix test keeps a sub-network "a" from matching a
				// prefix such as "Main.ab.".
				if (prefix.startsWith(new String(NetPath+elemName+"."))) 
				{
					// leave the loop and descend into this sub-network
					j=size;
					NetPath = NetPath + elemName + '.';
					myNet = FindNetwork(((mivivia.model.network.SubNetwork)ThatElem).elementClass.getTargetName()); 
				}
			}
		}
		// if there is already a rendering get it and redo the vectors, otherwise create a new one
		NetvisCtrl myStuff = (NetvisCtrl)(NetvisCtrl)myNMLPlayer.getRendering();
		if(myStuff == null)
		{
			myStuff = new NetvisCtrl(in,up,down);
			myNMLPlayer.SetRendering(myStuff);
		} else {
			myStuff.setVectors(in,up,down);
		}
	}

	/**
	 * For a main target "pkg.networks.Main" and suffix "a.p" the player receives "Main.a.p".
	 */
	public JPanel buildProbeRendering(String suffix)
	{
		// Build the full path from the main network name and the suffix.
		String fullPath = netPkg.MainNetwork.getTargetName();
		fullPath = new String(fullPath.substring(fullPath.lastIndexOf(".networks.")+10) + "." + suffix);
		return myNMLPlayer.buildProbeRendering(fullPath);
	}
	
	/**
	 * These fields have no initializers because the superclass constructor already fills them
	 * through BuildGUI. A Java initializer here would run after super() returns and wipe those
	 * values.
	 */
	PlayerCallBack myNMLPlayer;
	javax.swing.JTree TreeNet;
	/**
	 * Maps each tree label to its node; filled by BuildRecursive and read by SetSelection.
	 */
	Hashtable SubNetworkTree;
	
	/**
	 * NetworksPanel becomes a scroll pane around the tree. The parent's BuildJTP adds its parent,
	 * the returned panel, whose title names the current network.
	 */
	protected JPanel BuildNetworksPanel()
	{
		init();
		DefaultMutableTreeNode top = BuildRecursive(netPkg.MainNetwork.getTargetName(),"MAIN");
		JPanel stuff = new JPanel(new java.awt.GridLayout());
		NetworksPanel = new JPanel();
		TreeNet = new JTree(top);
		TreeNet.addTreeSelectionListener(this);
		int v = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED;
		int h = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;
		
		NetworksPanel = new JScrollPane(TreeNet, v, h);
		stuff.add(NetworksPanel);
		stuff.setBorder(BorderFactory.createTitledBorder("Network Navigation : " + n.getName()));
		NetworksPanel.setPreferredSize(new java.awt.Dimension(300,150));
	return stuff;
	}
	
	/**
	 * Tree labels are dotted paths from "MAIN", for example "MAIN.a.b". Each node is stored under
	 * its label so that SetSelection can find it. A network that cannot be found returns null and
	 * is not added as a child.
	 */
	protected DefaultMutableTreeNode BuildRecursive(String NetworkName,String Name) 
	{
		// This local n hides the field, so the recursion leaves the editor's current network
		// untouched.
		mivivia.model.network.Network n = FindNetwork(NetworkName);
		if(n == null)
		{
			System.out.println("Did not find " + NetworkName + " in SubnetsEditor_Animation.BuildRecursive KLM");
			return null;
		}
		DefaultMutableTreeNode top =  new DefaultMutableTreeNode(Name);
		// populate the tree's table
		if (SubNetworkTree==null) {
			SubNetworkTree=new Hashtable();
		}
		SubNetworkTree.put(Name,top);
		int size = n.elements.size();
		for(int i=0;i<size;i++)
		{
			Object myelem = n.elements.elementAt(i);
			if (!( myelem instanceof mivivia.model.network.SubNetwork)) { continue; }
			// A sub-network "b" under label "MAIN.a" gets the label "MAIN.a.b"; its network is
			// found by the SubNetwork's class target name.
			DefaultMutableTreeNode child = BuildRecursive(((mivivia.model.network.SubNetwork)myelem).elementClass.getTargetName(),Name+'.'+((mivivia.model.network.SubNetwork)myelem).getName());
			if (child != null) { top.add(child); }
		}
		return top;
	}
	
	/**
	 * Reads the tree's current selection rather than the event, ignores a cleared selection, and
	 * hands the main network over as the root of the walk.
	 */
	public void valueChanged(javax.swing.event.TreeSelectionEvent e)
	{
		if (TreeNet.getLastSelectedPathComponent() == null) return;
		mivivia.model.network.Network n = FindNetwork(netPkg.MainNetwork.getTargetName());
		ChangeCurrentNetwork(n);
	}
	/**
	 * Net is the starting root; path becomes the selected label, which BuildNetEditPanel and
	 * SetRendering read. For "MAIN.a", each segment ("MAIN", then "a") is compared with the names
	 * of Net's SubNetwork elements; a match moves Net to that sub-network's network, and no match
	 * leaves Net as it is.
	 */
	public void ChangeCurrentNetwork(mivivia.model.network.Network Net)
	{
		// Navigate based on the name.
		String selection=TreeNet.getLastSelectedPathComponent().toString();
		path=TreeNet.getLastSelectedPathComponent().toString();
		if (selection.compareTo("MAIN")==0) {
			Net=FindNetwork(netPkg.MainNetwork.getTargetName());
		} else { 
			int i = 0;
			while (i>-1) {
				i=selection.indexOf('.');
				String prefix;
				if (i>-1) {
					prefix = selection.substring(0,i);
					selection = selection.substring(i+1);
				}
				else {
					prefix=selection;
				}
				int size = Net.elements.size();
				for(int j=0;j<size;j++)
				{
					Object ThatElem = Net.elements.elementAt(j);
					if (( ThatElem instanceof mivivia.model.network.SubNetwork) && 
							(((mivivia.model.network.SubNetwork)ThatElem).getName().compareTo(prefix)==0)) {
						Net =	FindNetwork(((mivivia.model.network.SubNetwork)ThatElem).elementClass.getTargetName());
						break;
					}
				}
			}
		}
		n=Net;
		((JPanel)NetworksPanel.getParent()).setBorder(BorderFactory.createTitledBorder("Network Navigation : " + n.getName()));
		// Both tabs are removed and re-added so that "2D" stays at index 0 and "3D" at index 1,
		// the order setActiveWindow uses.
		jtp.remove(this.panel);
		jtp.remove(Chose);
		BuildNetEditPanel();
		jtp.add("2D",this.panel);
		jtp.add("3D",Chose);
		this.panel.rerender();
		Bottom.validate();
		// Drops any side panel left from the previous network, then recomputes the rendering lists
		// for the new path.
		HideSide();
		SetRendering();
		
	}
	protected JPanel BuildNetEditPanel() {
		
		Environment env = SpecialEditors.getEnvironment();
		if(n != null)
		{
			// The panel's path is the tree label itself, without the ".networks." form the parent
			// uses, and this editor is passed to the panel.
			panel = new NetEditPanel_Animation(env,n,path,this);
		} else {
			panel = new NetPanel();
		}
		panel.setPreferredSize(new java.awt.Dimension(720,350));		
	return panel;
	}
	/**
	 * Setting the selection fires valueChanged, which switches the shown network; a label absent
	 * from the table is ignored.
	 */
	public void SetSelection(String path)
	{
		DefaultMutableTreeNode NodeToSelect = (DefaultMutableTreeNode) SubNetworkTree.get(path);
		if (NodeToSelect!=null) {
			TreeNet.setSelectionPath(new TreePath(NodeToSelect.getPath()));
		}
	}
	/**
	 * This field hides the parent's jtp: the parent's BuildJTP fills the parent field for the top
	 * strip, while the code in this class uses the tabbed pane.
	 */
	javax.swing.JTabbedPane jtp;
	Panel Chose;
	protected JPanel BuildBottom() {
		Bottom = new JPanel(new java.awt.BorderLayout());
		jtp = new JTabbedPane();
		if(BuildNetEditPanel() != null) {
			jtp.add("2D",panel);
		}
	
		Chose = new Panel();
		jtp.add("3D",Chose);
		// AnimWindow is given the 3D panel to draw into.
		AnimWindow.setPanel(Chose);
		Bottom.add(jtp,java.awt.BorderLayout.CENTER);
		return Bottom;
	}
	/**
	 * Forwards to the player and does nothing when no player was supplied.
	 */
	public void SetRendering(RunnableControl path) { if(myNMLPlayer != null ) { myNMLPlayer.SetRendering(path); } }
	/**
	 * Index 0 is the 2D tab and index 1 the 3D tab.
	 */
	public void setActiveWindow(int i) { jtp.setSelectedIndex(i); }

}
