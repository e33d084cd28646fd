/*
 * Edits a ModuleRef with a combo box of the classes the namespace lists for the reference's name,
 * and instantiates the chosen class into its parameters. The superclass constructor lays out the
 * fields first. updateParameters then clears topPanel and rebuilds it with the combo panel on top.
 * actionPerformed repeats that rebuild on each selection change. The init flag is true only while
 * the constructor runs updateParameters, so selections made there are ignored by actionPerformed.
 */
package selvimex;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import mivivia.core.ModuleRef;
import mivivia.util.Namespace;
import mivivia.util.MiviviaSys;

public  class EditModuleRefPanel extends EditObjectPanel implements ActionListener {
	ModuleRef mr;
	boolean init=true;
	public EditModuleRefPanel(Namespace p, ObjectNode o) {
		super(p,o,null, true);
		updateParameters();
		init=false;
	}
	public void updateParameters(){
		try{
			mr = (ModuleRef)node.getContent();
			JPanel Pan=null;
			Class myClass=null;
			Vector vec = ns.getModuleClasses(mr.getName());
			if (vec==null) return;
			if (vec.size()>0) {
				int i,j; String [] str =new String[j=vec.size()];
				for(i=0;i<j;i++) str[i]=((Class)vec.elementAt(i)).getName();
				Pan = new JPanel();
				Pan.setBorder(BorderFactory.createTitledBorder("Classes for Parameter"));
				JComboBox ParameterCombo=addComboBox(str,str.length,this);
				Pan.add(ParameterCombo);
				// addComboBox preselects the last class. With several classes the constructor
				// resets the combo to "<not set>", so none is chosen; a single class stays
				// selected and is instantiated below.
				if (init && vec.size()!=1) ParameterCombo.setSelectedIndex(0);
				if (mr.parameters==null) {
					if (ParameterCombo.getSelectedIndex()>0) {
						myClass=MiviviaSys.classLoader.loadClassFromJar(ParameterCombo.getSelectedItem().toString());
						if (myClass!=null) {
							try {	
								mr.parameters=myClass.newInstance();
								node.setContent(mr);
							} catch (Exception e) {}
						}
					}
				} else {
					i=0; boolean found=false;
					while (i<str.length && !found) {
						if (str[i].compareTo(mr.parameters.getClass().getName())==0) found=true;
						else i++;
					}
					// The combo's first entry is "<not set>", so the class found at str[i] sits at
					// index i+1.
					ParameterCombo.setSelectedIndex(i+1);
				}
			} else vec=null;
			topPanel.removeAll();
			if (Pan!=null) topPanel.add(Pan);
			addFields(topPanel, baseClass,inline,inlist);
			topPanel.validate();
			revalidate();
		} catch (Exception e) {
			System.out.println("EditModuleRefPanel update Params error "+e);
		}
	}

	public void elementChanged(Object oldn, Object newn) {
		
	}

	public void actionPerformed(ActionEvent e) {
		// Any command other than "Edit" is taken to come from a combo box.
		if (!e.getActionCommand().equals("Edit")) {
			// Skips the setSelectedIndex call made while the constructor runs updateParameters.
			if (init) return;
			JComboBox cb = (JComboBox)e.getSource();
			String selectName =(String) cb.getSelectedItem(); 
			Class myClass=null;
			if (cb.getSelectedIndex()>0) {
				myClass=MiviviaSys.classLoader.loadClassFromJar(selectName);
				if (myClass!=null) {
					try {
						mr.parameters=myClass.newInstance();
						Container cont = cb.getParent();
						topPanel.removeAll();
						// Re-adds the combo's own titled panel so it stays above the rebuilt
						// fields after removeAll.
						topPanel.add(cont);
						addFields(topPanel, baseClass,inline,inlist);
						// Repacks the enclosing frame, since a new parameters object can bring new
						// fields.
						updateSize(topPanel);
						topPanel.validate();
						revalidate();
					} catch (Exception exc) {}
				}
			} else {
				mr.parameters=null;
				try {
					Container cont = cb.getParent();
					topPanel.removeAll();
					topPanel.add(cont);
					addFields(topPanel, baseClass,inline,inlist);
					topPanel.validate();
					revalidate();
				} catch (Exception exc) {}
			}
		}
	}
}
