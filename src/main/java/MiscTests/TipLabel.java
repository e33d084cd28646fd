/*
 * AWT label styled as a tip, with a pale yellow background and a 10-point sans-serif font, sized
 * to fit its text.
 */
package MiscTests;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Label;

/**
 * This is the label for the town tips.
 */

class TipLabel extends Label 
{
    Font tipFont = new Font("SansSerif", Font.PLAIN, 10);
    
    public TipLabel() 
    {
        setBackground(new Color(255, 255, 127));
        setFont(tipFont);
    }
    
    public Dimension getMinimumSize() 
    {
        FontMetrics fm = getFontMetrics(tipFont);
        String label = getText();
        if (label == null) label = "";
        // Width is the text width in the tip font plus 4 pixels, and height is one line. Null text
        // measures as empty, giving width 4.
        return new Dimension(fm.stringWidth(label) + 4, fm.getHeight());
    }
    
    public Dimension getPreferredSize() 
    {
        return getMinimumSize();
    }
}
