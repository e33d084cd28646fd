/*
 * Shows one cell of a named population: a spinner picks the cell index, and each change queries
 * that cell for a drawing panel. ValueChanged stores this panel in CallBackGUIMaker.pop and sends
 * a GetDesc query from entity 1, passing a CallBackGUIMaker as the Callback. setPanel_ replaces
 * the centre panel with a returned JPanel. The PlusMinusPanel calls are passed on to the centre
 * panel when it supports them.
 */
package galnonor.implementation;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import galnonor.kernel.SimSystem;

import mivivia.sim.run.PlusMinusPanel;
import mivivia.sim.run.Simulator;

/**
 * <p>Description: This displays a Population through ONE scroller </p>
 */
public class GUI_Maker_Population extends GUI_Maker implements ChangeListener  {
       private JLabel jLabelCell;

        public GUI_Maker_Population(Simulator sim,String popName) {
		super(sim);
		// On either early return the panel stays empty, last is not set and jSpinnerCell stays
		// null, which Refresh checks.
		if  (myPopTree == null)
			return ;
		myPopToDisplay = getPopulation(popName);
		if (myPopToDisplay==null)
			return;
		this.jPanelMain = new JPanel();
		this.jPanelCells = new JPanel();
		this.jLabelCell = new JLabel();

		this.jSpinnerCell = new JSpinner();
		 // The range is 0 to size-1 in steps of 1, e.g. 0 to 99 for 100 cells.
		 jSpinnerCell.setModel(new SpinnerNumberModel(new Integer(0),
                new Integer(0), new Integer(myPopToDisplay.size-1), new Integer(1)));
         this.jSpinnerCell.getModel().addChangeListener(this);
		
		this.setLayout(new BorderLayout());
		this.setBorder(new TitledBorder(null, popName, TitledBorder.DEFAULT_JUSTIFICATION,
        TitledBorder.DEFAULT_POSITION, new Font("Dialog", 1, 12)));
		this.add(jPanelMain, BorderLayout.CENTER);

		jPanelCells.setLayout(new GridBagLayout());
        jLabelCell.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelCell.setLabelFor(jSpinnerCell);
        jLabelCell.setText("Cell Index");
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx=0;gridBagConstraints14.fill=GridBagConstraints.BOTH;
        	gridBagConstraints14.weightx=1;
        this.jPanelCells.add(jLabelCell, gridBagConstraints14);
        		
        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx=1;

        gridBagConstraints17.fill=GridBagConstraints.BOTH;
        	gridBagConstraints17.weightx=3;
        

        this.jPanelCells.add(this.jSpinnerCell, gridBagConstraints17);
         this.add(jPanelCells,BorderLayout.SOUTH);

		//Now we display the first one
		this.ValueChanged(0);
		this.last=this;
                
	}
	PopulationBuilderImpl myPopToDisplay=null;
	

	
	
	protected final void ValueChanged(int value) {
		// Query the selected cell for its display panel
            EntityImpl rem=(EntityImpl) SimSystem.getEntity(1);
		 System.out.println(rem.getName());
		 CallBackGUIMaker.pop=this;
	rem.queryEntity(rem.getLocalTime(), myPopToDisplay.getEntityID(value), new GetDesc(), new CallBackGUIMaker());
	}
	private JPanel jPanelCells;
	private JSpinner jSpinnerCell;
	public final void stateChanged(ChangeEvent e) {
		// The spinner value becomes the cell index to query.
		int value=((Number)((SpinnerNumberModel)jSpinnerCell.getModel()).getNumber()).intValue();
		ValueChanged(value);
	}
        private JPanel jPanelMain;
	  public final void Close() {
			if  (jPanelMain instanceof PlusMinusPanel)
				((PlusMinusPanel) jPanelMain).Close();
	}

	public final void Expand() {
		if  (jPanelMain instanceof PlusMinusPanel)
		((PlusMinusPanel) jPanelMain).Expand();
	}

	public final void Open() {
		if  (jPanelMain instanceof PlusMinusPanel)
		((PlusMinusPanel) jPanelMain).Open();
	}

	public final void Reduce() {
		if  (jPanelMain instanceof PlusMinusPanel)
		((PlusMinusPanel) jPanelMain).Reduce();
	}

	public final void Refresh() {
		if  (jPanelMain instanceof PlusMinusPanel)
		((PlusMinusPanel) jPanelMain).Refresh();
		// Needed because the constructor can return before the spinner exists.
		if (jSpinnerCell == null)
			return;
		int value=((Number)((SpinnerNumberModel)jSpinnerCell.getModel()).getNumber()).intValue();
		ValueChanged(value);
	}
	public final void setPanel_(JPanel returnedPanel) {
		// Swaps the centre component and validates the panel so the new one is laid out.
		this.remove(jPanelMain);
		jPanelMain=returnedPanel;
		this.add(jPanelMain, BorderLayout.CENTER);
		this.validate();
	}

}
