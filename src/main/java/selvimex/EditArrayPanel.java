package selvimex;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import mivivia.core.MiviviaArray;
import mivivia.util.Namespace;

/**
 * Swing editor for a MiviviaArray: two spinners set the dimensions and a table shows one title
 * column followed by the array's data columns.
 */
public class EditArrayPanel extends EditPanel implements TableModelListener {

	MiviviaArray theset;
	protected Object baseClass;
	protected Namespace ns;
	private JLabel jLabel_Column;
	private JLabel jLabel_Line;
	private JPanel jPanel_Top;
	private JPanel jPanel_Line;
	private JPanel jPanel_Column;
	private JScrollPane jScrollPane1;
	private JSpinner jSpinner_Column;
	private JSpinner jSpinner_Line;
	private JTable jTable;
	private Integer ColumnNumber = new Integer(0);
	private Integer LineNumber = new Integer(0);
	private Object[][] ContentArray;
	private String[] TitleArray;
	private Class[] TypesArray;
	private boolean[] canEdit;



	/**
	 * This constructor leaves theset null and builds no components, so the panel stays empty.
	 */
	public EditArrayPanel(ObjectNode node) {
		super(node);
	}
	
	public EditArrayPanel(Namespace ns, ObjectNode node){
		super(node);
	    this.ns = ns;
	    theset = (MiviviaArray) node.getContent();
	    baseClass = theset.getDefaultValue();
	    // Both counts are read once from the array so the spinners start at its current size.
	    ColumnNumber= new Integer(theset.NbColumns); 
	    LineNumber= new Integer(theset.NbLines);

	    makePanel();
	}
	
	

	private void makePanel(){
	    //jPanel Panel general
    	jPanel_Top = new  JPanel ();//Haut
    	
    	//jPanel Panel nombre de collones
    	jPanel_Column = new  JPanel ();
    	//jLabel nombre de collones
    	jLabel_Column = new  JLabel ();
     	//jSpinner du nombre de collones
    	jSpinner_Column = new  JSpinner ();
    	
    	//jPanel Panel nombre de lignes
    	jPanel_Line = new  JPanel ();
    	//jLabel nombre de lignes
    	jLabel_Line = new  JLabel ();
      	//jSpinner du nombre de lignes
    	jSpinner_Line = new  JSpinner ();
    	
    			
    	//JScrollPane Panel non editable qui contient le Tableaux
    	jScrollPane1 = new  JScrollPane ();
    	//jTable Le tableaux
    	jTable = new  JTable ();
    	
    	// Spinners are limited to 0..65535 in steps of 1, so an empty array with no lines or
    	// columns is allowed.
    	jSpinner_Column.setModel(new  SpinnerNumberModel(ColumnNumber, new  Integer(0), new  Integer(65535), new  Integer(1)));
    	jSpinner_Line.setModel(new  SpinnerNumberModel(LineNumber, new  Integer(0), new  Integer(65535), new  Integer(1)));
 
    	jSpinner_Column.addChangeListener(new  ChangeListener() {
            public void  stateChanged(ChangeEvent evt) {
		// The array is resized first and the table rebuilt after, so RefreshTable reads the new
		// dimensions.
		ColumnNumber= new Integer(((SpinnerNumberModel)jSpinner_Column.getModel()).getNumber().intValue());
        theset.setNbColumn(ColumnNumber);
		RefreshTable();
		}
   		});
    	
    	jSpinner_Line.addChangeListener(new  ChangeListener() {
            public void  stateChanged(ChangeEvent evt) {
		LineNumber= new Integer(((SpinnerNumberModel)jSpinner_Line.getModel()).getNumber().intValue());
        theset.setNbLines(LineNumber);
		RefreshTable();
		}
   		});
    	
    	jPanel_Top.setBorder(new  TitledBorder("Dimensions of the array"));
    	jLabel_Column.setText("Columns");
    	jPanel_Column.add (jLabel_Column);
		jPanel_Column.add (jSpinner_Column);
		//edit the number of column if possible
		if (theset.getEditNbColumns()) jPanel_Top.add(jPanel_Column);
		jLabel_Line.setText("Lines");
    	jPanel_Line.add (jLabel_Line);
		jPanel_Line.add (jSpinner_Line);
		//edit the number of line if possible
		if (theset.getEditNbLines()) jPanel_Top.add(jPanel_Line);

		setLayout(new BorderLayout());
		add(jPanel_Top, "North");
    	// This is overridden by setViewportView inside RefreshTable, which puts the table in the
    	// viewport.
    	jScrollPane1.add (jTable);
		add(jScrollPane1, "Center");
		RefreshTable();
	}

	
	/**
	 * Builds a new JTable and model from the array each time, since the dimensions may have
	 * changed and the old model's shape would no longer match.
	 */
	private void  RefreshTable() {

		jScrollPane1.remove(jTable);
  		jTable = new  JTable ();


  	//Create the array of titles
        TitleArray = new String[theset.NbColumns + 1];
  		//first column for lines title
  	    TitleArray[0] = new String("");
   		// Table column i+1 shows array column i, because column 0 holds the line titles.
   		for (int i = 0; i < theset.NbColumns; i++) {
			TitleArray[i+1] = theset.getTitleColumn(i);
		}

  	//Create the array of types
        TypesArray = new Class[theset.NbColumns + 1];
  		//first column for lines title
  	    TypesArray[0] = String.class;
   		for (int i = 0; i < theset.NbColumns; i++) {
			// Every data column takes the class of the default value, so the table picks an editor
			// and renderer for that type.
			TypesArray[i+1] = theset.getDefaultValue().getClass();
		}
	//Create the array of bolean Editable
        canEdit = new boolean[theset.NbColumns + 1];
  		//first column for lines title not editable
		canEdit[0] = false;
   		for (int i = 0; i < theset.NbColumns; i++) {
			canEdit[i+1] = true;
		}

	//Create the array of Objetc content
        ContentArray = new Object[theset.NbLines][theset.NbColumns+ 1];

	//Create the array of Values
		for (int i = 0; i < theset.NbColumns; i++) {
			for( int j = 0; j < theset.NbLines; j++){
			ContentArray[j][i+1] = theset.getValue(j, i);
			}
		}
		
		for( int i = 0; i < theset.NbLines; i++){
			ContentArray[i][0] = theset.getTitleLines(i);
		}

          

    	// Column class and editability come from the arrays built above; the title column is
    	// read-only.
    	jTable.setModel(new  DefaultTableModel(ContentArray,TitleArray){
              	public  Class getColumnClass(int columnIndex) {
                    return  TypesArray[columnIndex];
              	}
              	public  boolean isCellEditable(int rowIndex, int  columnIndex) {
                    return  canEdit[columnIndex];
              	}
           	});
        jTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF);
        //add the listener
        jTable.getModel().addTableModelListener(this);
    	jScrollPane1.setViewportView (jTable);
    }
		
	/**
	 * Copies one edited cell back into the array; the row index maps directly to the line index.
	 */
	public void tableChanged(TableModelEvent e) {
		int row = e.getFirstRow();
        int column = e.getColumn();
        TableModel model = (TableModel)e.getSource();
        model.getColumnName(column);
        Object data = model.getValueAt(row, column);
        
        // table column 0 holds the line titles, so shift back by one
        theset.setValue(row, column-1, data);
    }
	
	/**
	 * Standalone demo that opens a 1 by 1 array of Double values in a frame.
	 */
	public static void main(String args[]) {
		MiviviaArray o = new MiviviaArray();
		o.setDefaultValue( new Double(1.0));
		o.setNbColumn(1);
		o.setNbLines(1);


		
	    ObjectNode node = new ObjectNode(o);

		JFrame stuff = new  JFrame("Test");
		stuff.getContentPane().setLayout(new  BorderLayout());
		JPanel muche = new EditArrayPanel(new Namespace("myName"),node);
		
	    stuff.addWindowListener(new WindowAdapter() {
            public void  windowClosing(WindowEvent evt) {
                System.exit(0);
            }
        });
	    
		stuff.getContentPane ().add(muche);
		stuff.pack();
		stuff.setVisible(true);
	}
}
