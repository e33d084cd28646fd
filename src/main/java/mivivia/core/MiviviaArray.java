package mivivia.core;

import java.util.Vector;

/**
 * MiviviaArray is an array with a set number of columns and lines.
 * The number of columns and lines can be changed, and the content of the array can be modified.
 * Can store Objects of type Boolean, String, Integer, Float or Double.
 * For other types, the default value given when constructing the MiviviaArray determines the type.
 * When the number of lines or columns is increased, the default value is used for the new elements.
 **/
public class MiviviaArray extends Set{
    /**
     * These codes pick how new cells are filled; STRING copies the default, UNKNOWN_TYPE uses the
     * default's no-argument constructor.
     */
    public static final int BOOLEAN = 0;
    public static final int STRING = 1;
    public static final int INTEGER = 2;
    public static final int UNKNOWN_TYPE = -1;
    public static final int FLOAT = 3;
    public static final int DOUBLE = 4;


    ///// IMPORTANT NOTE //////
    /**
    * Be carreful if you do such modification :
    * - return value must be Object or a class that extends Object (do not use primitive type)
    * - if such modifications are made, also modifies setValue(.,Object param) and setDefaultValue(Object param)
    **/

    /**
    * Number of Columns and Lines of the Array
    **/
    public int NbColumns=0; //Number of column of the array
    /**
     * Elements are stored row-major, with NbLines*NbColumns entries; every resize method must keep
     * that count true.
     */
    public int NbLines=0;    //Number of line of the array

    /**
     * New cells get their own copy of this value, never a shared reference, except through the
     * reflection path.
     */
    protected Object defaultValue;

    protected int type;


    /**
    * Empty constructor of MiviViaArray.
    **/
    public MiviviaArray(){
    }

    /**
    * Constructor of MiviViaArray, the third parameter is the object used for default value when user wants
    * to add line(s) or column(s) or the object thats fit in each array element. the type of this object determined
    * the type of the array.
    **/
    public MiviviaArray(int NbColumns,int NbLines, Object defaultValue){
      super();
      this.NbColumns=NbColumns;
      this.NbLines=NbLines;
      // setDefaultValue already sets type; the block below sets it again in the same way.
      setDefaultValue(defaultValue);

      if(defaultValue instanceof String) {
          type = STRING;
      } else if (defaultValue instanceof Boolean) {
        type = BOOLEAN;
      } else if (defaultValue instanceof Integer || defaultValue instanceof Short) {
        type = INTEGER;
      } else if (defaultValue instanceof Double){
        type = DOUBLE;
      } else if (defaultValue instanceof Float){
        type = FLOAT;
      } else {
        type = UNKNOWN_TYPE;
      }

      // String and unknown types are filled here; unknown types use a no-argument constructor.
      if ((type == STRING) || (type == UNKNOWN_TYPE)) {
        try {
          for(int i=0;i<NbLines;i++){
            for(int j=0;j<NbColumns;j++){
              // A String default is copied; other classes are built from the default's class.
              elements.addElement(type == STRING ? new String((String)defaultValue) : defaultValue.getClass().newInstance());
            }
          }
        } catch (Exception exp){ exp.printStackTrace(); elements.removeAllElements(); this.NbColumns=0; this.NbLines=0; }
      } else if (type == BOOLEAN) {
        for(int i=0;i<NbLines;i++) {
          for(int j=0;j<NbColumns;j++) {
            // A null default matches none of the types and becomes UNKNOWN_TYPE; filling a
            // non-empty array then throws, and the error is caught and printed.
            elements.addElement(new Boolean(((Boolean)defaultValue).booleanValue()));
          }
        }
      } else if (type == INTEGER) {
        for(int i=0;i<NbLines;i++) {
          for(int j=0;j<NbColumns;j++) {
            elements.addElement(new Integer(((Number)defaultValue).intValue()));
          }
        }
      } else if (type == DOUBLE) {
        for(int i=0;i<NbLines;i++) {
          for(int j=0;j<NbColumns;j++) {
            elements.addElement(new Double(((Double)defaultValue).doubleValue()));
          }
        }
      } else if (type == FLOAT) {
        for(int i=0;i<NbLines;i++) {
          for(int j=0;j<NbColumns;j++) {
            elements.addElement(new Float(((Float)defaultValue).floatValue()));
          }
        }
      }
    }

    /**
      Return the content of the elements[i*nbColumn+j];
    */
    final public Object getValue(int i,int j){
      // The index is i*NbColumns+j. For example, with 3 columns, cell (2,1) is element 7. j is not
      // checked against NbColumns.
      return elements.elementAt(i*(NbColumns)+j);
    }

    /**
      Set the content of the elements[i*nbColumn+j];
    */
    final public void setValue(int i,int j, Object value){
      // The value is stored as given, with no type check against the array's type.
      elements.setElementAt(value,i*NbColumns+j);
    }

    /**
     * Change number of elements on line
     */
    final public void setNbColumn(int i){
      try {
        int m=i;
        // Rows are rebuilt into a new vector because changing the column count moves every later
        // element.
        Vector<Object> newElements=new Vector<Object>();
        for(int k=0;k<NbLines;k++){
          for(int l=0;l<m;l++){
            if(l<NbColumns) {
              // The old columns are read with the old NbColumns stride, so NbColumns must not be
              // updated until after this loop.
              newElements.addElement(elementAt((NbColumns)*k+l));
            } else {
              if(type == BOOLEAN) {
                newElements.addElement(new Boolean(((Boolean)defaultValue).booleanValue()));
              } else if(type == INTEGER) {
                newElements.addElement(new Integer(((Number)defaultValue).intValue()));
              } else if(type == DOUBLE) {
                newElements.addElement(new Double(((Double)defaultValue).doubleValue()));
              } else if(type == FLOAT) {
                newElements.addElement(new Float(((Float)defaultValue).floatValue()));
              } else if (type == STRING || type == UNKNOWN_TYPE) {
                // A String default is copied; an unknown type gets a fresh no-argument instance.
                newElements.addElement(type == STRING ? new String((String)defaultValue) : defaultValue.getClass().newInstance());
              }
            }
          }
        }
        // On an exception these two lines are skipped, so the old elements and column count stay
        // as they were.
        elements=newElements;
        NbColumns=i;
      } catch (Exception exp){ exp.printStackTrace(); }
    }

    /**
     * Change number of elements on Lines
     */
    final public void setNbLines(int i){
      if(i<NbLines){
        // Whole rows are cut off the end. For example, going from 5 lines to 3 with 4 columns
        // removes 8 elements.
        int m=NbLines*NbColumns-i*NbColumns;
        for(int k=0;k<m;k++){
          elements.remove(elements.size()-1);
        }
      }else {
        try {
          // Whole rows of defaults are appended at the end, which keeps the row-major layout.
          int m=i*NbColumns-NbLines*NbColumns;
          for(int k=0;k<m;k++){

            if(type==BOOLEAN) {
              elements.addElement(new Boolean(((Boolean)defaultValue).booleanValue()));
            } else if (type == INTEGER) {
              elements.addElement(new Integer(((Number)defaultValue).intValue()));
            } else if (type == DOUBLE) {
              elements.addElement(new Double(((Double)defaultValue).doubleValue()));
            } else if (type == FLOAT) {
              elements.addElement(new Float(((Float)defaultValue).floatValue()));
            } else if (type == STRING || type == UNKNOWN_TYPE) {
              elements.addElement(type == STRING ? new String((String)defaultValue) : defaultValue.getClass().newInstance());
            }
          }
        } catch (Exception exp){ exp.printStackTrace(); elements.setSize(NbLines*NbColumns); return; }
      }
      // This runs only when the fill succeeded, so the count matches the elements.
      NbLines=i;
    }

    /**
    * Change the default value used for addinf new column or lines
    **/
    final public void setDefaultValue(Object defaultValue) {
      // Existing cells are not changed; only cells added by later resizes use the new default.
      this.defaultValue = defaultValue;

      if(defaultValue instanceof String) {
        type = STRING;
      } else if (defaultValue instanceof Boolean) {
        type = BOOLEAN;
      } else if (defaultValue instanceof Integer || defaultValue instanceof Short) {
        type = INTEGER;
      } else if (defaultValue instanceof Float){
        type = FLOAT;
      } else if (defaultValue instanceof Double){
        type = DOUBLE;
      } else {
        type = UNKNOWN_TYPE;
      }
    }


    /**
    * Returns current number of column of MiviViaArray's.
    **/
    final public int getNbColumn(){
      return NbColumns;
    }


    /**
    * Returns current number of line of MiviViaArray's.
    **/
    final public int getNbLines(){
      return NbLines;
    }

    ////////// IMPORTANT ///////////
    /**
       These following methods may be overridden by sub-classes
       to give the titles of columns and lines.
    **/

    public String getTitleColumn(int i) {
      // The default titles are just the index written as a decimal string.
      return new String(""+i);
    }

    public String getTitleLines(int i) {
      return new String(""+i);
    }

    /**
      Returns true is user can change size or array - eg element position change with such
    **/
    public boolean getEditNbColumns(){
      // Subclasses return false to keep a fixed layout where a cell's position has meaning.
      return true;
    }

    /**
      Returns true is user can change size or array - eg element position change with such
    **/
    public boolean getEditNbLines(){
      return true;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }
}
