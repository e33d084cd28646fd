/*
 * Edits an RGBColour through a non-modal colour chooser dialog and ignores any other object. Each
 * change of the chooser's selection is written straight into the colour and reported to the
 * listener, if one was given. Edits therefore apply while the user picks, not on OK.
 */
package selvimex;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import mivivia.sim.Editor;
import mivivia.sim.ElementChangedListener;

class ColourEditor implements Editor, ActionListener
{
    public ColourEditor()
    {
    }
    // if called with a ClickablePoint, would be nice to have the colour change currently selected.
    public void  editObject(Object o, String path, ElementChangedListener ecl)
    {
        editObject(o, ecl);
    }
    
    public void editObject(Object o)
    {
        editObject(o, null);
    }
    
    public void editObject(Object o, ElementChangedListener cl)
    {
        if (o instanceof RGBColour)
        {
            final RGBColour c = (RGBColour)o;
            final JColorChooser jc = new JColorChooser(c.getColor());
            final ElementChangedListener ecl = cl;
            jc.getSelectionModel().addChangeListener(
                                                     new ChangeListener()
                                                     {
                public void stateChanged(ChangeEvent e)
                {
                    Color newColor = jc.getColor();
                    c.setColor(newColor);
                    if (ecl != null)
                        ecl.elementChanged(c, c); // parameters don't matter
                }
            }
                                                     );
            // This editor listens to both OK and Cancel, and its actionPerformed does nothing, so
            // closing the dialog neither confirms nor undoes the colour.
            JDialog d = JColorChooser.createDialog(null, "Change colour", false, jc, this, this);
            d.setVisible(true);
        }
    }
    
    public void startMain()
    {
    }
    
    public void actionPerformed(ActionEvent e)
    {
    }
}
