/*
 * Row for editing a Short stored in an ObjectNode, made of a label, a slider that runs from 0 to
 * 100 and a DecimalField. Slider positions map linearly onto the range smin to smax, which rescale
 * derives from display hints or from the value itself. The slider listener and the field's
 * document listener each update the other widget and then call confirm, which writes the value
 * into the node at once. The busy flag keeps the slider's change event, fired when the field moves
 * the slider, from writing back into the field.
 */
package selvimex;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A slider for editing short values
 */
public class  EditShortPanel extends EditPanel
   implements  DocumentListener
{           
  
  short value;
  JSlider slider;

  int smin,smax;

  JLabel paramLabel;                                                                                      
  DecimalField paramValueField;                                                                           
                                                                                         
  Font font;


  public EditShortPanel(ObjectNode node)
  {
    super(node);       
                                                                                                       
    font = SelviMex.getDefaultFont();                                                                      
    
    // smin stays 0 unless display hints set it. smax starts at 0, so without hints rescale always
    // widens it; a value of 5 gives log10 0.699, floor(0.689) + 1 = 1, so smax becomes 10.
    smin = 0; 
                                            
    // The node's content must be a Short, or this cast throws.
    Short val = (Short) node.getContent();                                                               
    value = val.shortValue();    

    rescale(value);

    // The slider is built only after rescale, because valToSlider needs the final smin and smax.
    slider = makeSlider(node.getName(), (short)value, smin, smax);   
                                                                                                       
  } 

  boolean busy = false;
  double log10(double d) { return Math.log(d)/Math.log(10); }

  /**
   * Display hints override smin and smax, truncated to short. If v still exceeds smax, smax
   * becomes the next power of ten at or above v. For example, 250 gives floor(2.398 - 0.01) + 1 =
   * 3, so 1000, and exactly 100 gives 100, capped at Short.MAX_VALUE. Values below 1 are treated
   * as 10. An empty range (smax <= smin) is widened the same way.
   */
  void rescale(double v)
  {
    DisplayHints h = node.getDisplayHints();
    if (h != null)
    {
      smin = (short) h.getMin();
      smax = (short) h.getMax();
      if (v > smax && h.isRangeFixed()) 
        System.out.println("Error - range out of bounds " + v);
    }       
        
    if (v > smax || smax <= smin)
    {  
      if (v < 1) v = 10; 
      double lg = log10(v);
      smax = (int) Math.min(Short.MAX_VALUE, Math.pow(10, Math.floor(lg - 0.01) + 1));
    }
  }                                                                                              
                                                                                                       
     
public short valToSlider(double v) 
{ 
    // Maps the value to a percentage of the range, clamped to 0 to 100; with smin 0 and smax 1000,
    // a value of 250 gives 25.
    short sv = (short)(100 * (v - smin) / (smax - smin));
    if (sv < 0) sv = 0;
    if (sv > 100) sv = 100;
    return sv;
} 

public int sliderToVal(int v) 
{ 
    // Inverse of valToSlider, truncated toward zero: position 25 in the range 0 to 1000 gives 250.
    return (int)(smin + v * (smax - smin) / 100.0); 
}
 

  
   /**
    * Labels are placed at slider ends 0 and 100; int bounds widen to double, so they read like
    * "0.0" and "1000.0". Nothing happens until the slider exists.
    */
   void setMinMaxDisplay(double min, double max)
   {                                                                                                       
     if (slider != null) 
     {                                                                                                     
       Hashtable labelTable = new Hashtable();                                                             
       JLabel l1 = new JLabel(""+min); l1.setFont(font);
       JLabel l2 = new JLabel(""+max); l2.setFont(font);
       labelTable.put(new Integer(0), l1); 
       labelTable.put(new Integer(100), l2);
       slider.setLabelTable(labelTable);                                                                   
     }                                                                                                     
   }                                                                                                       
   
public JSlider makeSlider(String title, short value, int min, int max)
  {
    paramLabel = new JLabel(title);
    paramLabel.setPreferredSize(new Dimension(80,32)); 
    paramLabel.setMinimumSize(new Dimension(10,32));
    paramLabel.setFont(font);   

    paramValueField = new DecimalField(value,10);
    paramValueField.getDocument().addDocumentListener(this);             
    paramValueField.setPreferredSize(new Dimension(40,32));            
    paramValueField.setMinimumSize(new Dimension(10,32));

    slider = new JSlider(0, 100, (int) valToSlider((double)value)); 
    slider.setFont(font); 
                    
    slider.setPaintLabels(true);                         
    slider.setPreferredSize(new Dimension(100,32));                   
    slider.setMinimumSize(new Dimension(10,32));          
    // Called after slider is assigned, since setMinMaxDisplay does nothing while it is null.
    setMinMaxDisplay(min, max);
               
    slider.addChangeListener(new ChangeListener() {                                              
      public void stateChanged(ChangeEvent e) {           
      // Skipped while updateDisplayValue is moving the slider, so that a typed value is not
      // replaced by its rounded slider equivalent.
      if (!busy)   {                                                 
        paramValueField.setValue(sliderToVal(slider.getValue()));   
        EditShortPanel.this.confirm();                                       
      }                                                   
      }});                                                                                     
             
    slider.setBorder(BorderFactory.createEmptyBorder(
                              0,0,0,0));  
                                                                                                                                                                                                 
    GridBagLayout gb = new GridBagLayout();                        
    GridBagConstraints c = new GridBagConstraints();               
    setLayout(gb);  
         
    c.fill = GridBagConstraints.HORIZONTAL;                
    c.weightx=5;c.gridx = 0;                               
    add(paramLabel); gb.setConstraints(paramLabel, c);    
                                                          
    c.weightx=10;c.gridx = 1;                              
    add(slider); gb.setConstraints(slider, c);            
                                                          
    c.weightx=5;c.gridx = 2;                               
    add(paramValueField); gb.setConstraints(paramValueField, c);
                                                                                                                     
    return slider;                                         
  }                                                        
                                                                                                                          
  /**
   * Each text insertion or deletion in the field re-reads the value and moves the slider.
   */
  public void insertUpdate(DocumentEvent e) { updateDisplayValue(e); }  
  public void removeUpdate(DocumentEvent e) { updateDisplayValue(e); }  
  public void changedUpdate(DocumentEvent e) { }                    
  
  
  
  public void updateDisplayValue(DocumentEvent e) {
    // busy is raised before slider.setValue below and lowered only afterwards, so the change event
    // that this fires is ignored.
    busy=true;
    value = (short) paramValueField.getValue();                                                              
    // Only values at or above smax trigger rescale, which reloads the hints and widens the range
    // if needed; with smax 100, typing 150 gives floor(2.176 - 0.01) + 1 = 3, so smax becomes 1000
    // and the end labels are redrawn.
    if (value >= smax) 
    {                                                                                                 
      rescale(value);                                                                                   
      setMinMaxDisplay(smin, smax);                                                                     
    }                                                                                                 
    confirm();                                                                                        
    double slValue = valToSlider((double)value);                                                                 
    slider.setValue((int)slValue);                                                           
    busy=false;                                                                                       
  } 
  
  /**
   * Setting the field fires the document listener, and updateDisplayValue then runs once more
   * directly. An object that is not a Short throws ClassCastException, which is caught and
   * ignored, so the display keeps its old value.
   */
  public void updateDisplay(Object newob) { 
  try {
    Short val = (Short) newob;                                                               
    value = val.shortValue();                                                                
    paramValueField.setValue(value);                                                            
    updateDisplayValue(null);                                                                   
    } catch (Exception e) {    } 
  } 
    
  public void confirm() 
  { 
    // Boxes the current value into a new Short and replaces the node's content with it.
    node.setContent(new Short(value));
  }
   
  
}
