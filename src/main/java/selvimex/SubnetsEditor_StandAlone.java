/*
 * Lays the editor out with only the tabs in Top and the menu as a narrow column left of the edit
 * area in Bottom. BuildOthers adds an "Environment" tab from a package: its module set, author,
 * description and keywords fields, and the neuron set of its first CellPkg, creating one when none
 * exists. Switching network rebuilds the edit area and then the menu inside Bottom, and a neuron
 * change reported by the neuron set redraws the current network.
 */
package selvimex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import mivivia.MiviviaPkg;
import mivivia.model.cell.AbstractNeuron;
import mivivia.model.cell.CellPkg;
import mivivia.model.network.Network;
import mivivia.sim.ElementChangedListener;
import mivivia.util.Namespace;

public class SubnetsEditor_StandAlone extends SubnetsEditor_SelviMex
{
	public SubnetsEditor_StandAlone(){
	}

	public SubnetsEditor_StandAlone(Object o){
		super(o);
	}

	public SubnetsEditor_StandAlone(Object o,MiviviaPkg NMLPack,String path,ElementChangedListener ecl){
		super(o,path,ecl);		
		// Runs after the superclass constructor because it adds its tab to jtp and reads netPkg.
		BuildOthers(NMLPack);
	}


	/**
	 * Build top panel
	 */
   protected JPanel BuildTop() {
        // Only the tabs go in Top; BuildBottom places the menu.
        Top = new JPanel(new BorderLayout());
        if( BuildJTP() != null)
            Top.add( this.jtp, BorderLayout.CENTER);
        return Top;
    } 


   
   	protected JPanel BuildBottom(){
		Bottom = new JPanel(new BorderLayout());
		if(BuildMenuPanel() != null) { 
			Bottom.add(this.menuPanel, BorderLayout.WEST);
		}
		if(BuildNetEditPanel() != null) Bottom.add(this.panel, BorderLayout.CENTER);		
		// The menu is linked and laid out only when the edit area is a NetEditPanel, that is when
		// a network is edited.
		if( menuPanel != null && menuPanel instanceof MenuPanel && panel != null && panel instanceof NetEditPanel){
		    ((MenuPanel)menuPanel).setNetPanel((NetEditPanel)panel);
		    ((MenuPanel)menuPanel).organize();
		    ((MenuPanel)menuPanel).rerender();
		    ((NetEditPanel)panel).rerender();
		    Bottom.validate();
		}
		Bottom.validate();
        return Bottom; 
    } 


	/**
	 * Builds the menu panel with a narrower size for the left side.
	 */

	protected JPanel BuildMenuPanel(){
	    super.BuildMenuPanel();
	    if( menuPanel != null){
		// Replaces the 512x192 size set by the superclass with a 128x350 column, then lays the
		// menu out again.
		menuPanel.setPreferredSize(new Dimension(128,350));
		((MenuPanel) menuPanel).organize();
		((MenuPanel) menuPanel).rerender();
		((MenuPanel) menuPanel).repaint();
	    }
	    return menuPanel;
	}

	/**
	 * Changes the Network being edited
	 */
	public void ChangeCurrentNetwork(Network Net) {
		// Sets n directly instead of calling the superclass; the name field of the old network is
		// removed first and re-added only for a non-null Net.
		if(n != null)
			NetworksPanel.getParent().remove(namep);
		n = Net;
		BuildNetworkName();
		if(MainNetPanel != null) ((EditRefPanel) MainNetPanel).refresh();
		if(Net != null)
		    NetworksPanel.getParent().add(namep, BorderLayout.NORTH);
		NetworksPanel.getParent().repaint();
		(NetworksPanel.getParent().getParent()).repaint();
		jtp.validate();
		Bottom.remove(this.panel);
		// The edit area is rebuilt before the menu so BuildMenuPanel links the menu to the new
		// panel.
		BuildNetEditPanel();
		Bottom.add(this.panel, BorderLayout.CENTER);
		this.panel.rerender();
		Bottom.validate();
		Bottom.remove(menuPanel);
		BuildMenuPanel();
		Bottom.add(menuPanel, BorderLayout.WEST);
		this.panel.rerender();
		Bottom.validate();
		HideSide();
	}

	/**
	 * Displays the small editing window on the righthand side corner.
	 */
	public void DisplaySide(JPanel stuff) {
		if(SidePanel != null) {
		    Bottom.remove(SidePanel);
		}
		int wdt = stuff.getPreferredSize().width;
		Rectangle rect = Bottom.getBounds();
		Bottom.setPreferredSize(new Dimension(rect.width, rect.height));
		// The menu also shares Bottom, so its width is subtracted too, e.g. Bottom 900, side panel
		// 250 and menu 128 leave 522.
		panel.setPreferredSize(new Dimension(rect.width - wdt - menuPanel.getPreferredSize().width, rect.height));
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


	 /*
	 * Build the list of Others Item : Environnement and Cell
	*/
	public void BuildOthers(MiviviaPkg o)
	{
		Environment env = SpecialEditors.getEnvironment();
		Namespace ns = env.getNamespace();

		int size=o.models.size();
		Object obj=null;
		
		// Module elements will open with ModuleEditor.
		SpecialEditors.put("mivivia.core.Module", "selvimex.ModuleEditor");
		//Environnement
		ObjectNode on = new ObjectNode(o, "modules");
		String str = "models."+netPkg.getName();
		// The module set is addressed at "models.<netPkg name>.MainNetwork".
		on.setPath(str+".MainNetwork");
		EditSetPanel ModulePanel = new EditSetPanel(ns,on);
		//Descriptif ....
		JPanel Second = new JPanel(new GridBagLayout());
	    GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.gridy = 0;
        c.gridx = 0;
        c.weightx = 5;
		Second.add(ModulePanel,c);
		JPanel Descriptif = new JPanel(new GridBagLayout());
		GridBagConstraints c_desc = new GridBagConstraints();
        c_desc.fill = GridBagConstraints.BOTH;
		on = new ObjectNode(o, "author");
        on.setPath("", ".author");
        // Author, description and keywords are stacked in rows 0 to 2 with equal weight.
        c_desc.gridy = 0;
        c_desc.gridx = 0;
        c_desc.weightx = 1;
		c_desc.weighty = 1;
		Descriptif.add( (new EditStringPanel(on)),c_desc);
		on = new ObjectNode(o, "description");
        on.setPath("", ".description");
        c_desc.gridy = 1;
        c_desc.gridx = 0;
		Descriptif.add( (new EditStringPanel(on)),c_desc);
        c_desc.gridy = 2;
        c_desc.gridx = 0;
		on = new ObjectNode(o, "keywords");
        on.setPath("", ".keywords");
		Descriptif.add( (new EditStringPanel(on)),c_desc);
		Descriptif.setBorder(BorderFactory.createTitledBorder("Reference"));
		// Row 0 of Second holds modules (column 0, weight 5), Reference (column 5, weight 3) and
		// neurons (column 8, weight 5).
		c.gridy = 0;
        c.gridx = 5;
        c.weightx = 3;
		Second.add( Descriptif ,c);
		
		//Cells
		for(int i=0; i<size && obj==null; i++){
			obj = o.models.elementAt(i);
			if(!(obj instanceof CellPkg))
				obj = null;
		}
		if(obj==null){
			// With no CellPkg, one named "cell_pkg" is added to the models and registered as
			// "models.cell_pkg", so later calls find it.
			obj = new CellPkg("cell_pkg");
			o.models.add(obj);
			ns.addRef("models.cell_pkg", obj);
		}
		CellPkg cellpack = (CellPkg)obj;
		on = new ObjectNode(cellpack, "neurons");
        String parent = new String("models."+cellpack.getName());
        on.setPath(parent, "neurons");
		c.gridy = 0;
        c.gridx = 8;
        c.weightx = 5;
		// The neuron set reports changes to this editor, reaching elementChanged.
		EditSetPanel machin = (new NotifyingSet(ns,on,this));
		Second.add( machin ,c);
		((JTabbedPane) jtp).add("Environment",Second);
	}

	
	/**
	* ElementChanged
	*/
	public void elementChanged(Object oldn, Object newn) {
		// A neuron-to-neuron change rebuilds the current network's views by switching to the same
		// network, and does nothing with no network; other changes go to the superclass.
		if(oldn instanceof AbstractNeuron && newn instanceof AbstractNeuron){
			if(newn instanceof AbstractNeuron && n != null)
				ChangeCurrentNetwork(n);
		}else
			super.elementChanged(oldn,newn);
	}
}
