package selvimex;

import java.awt.Dimension;

import javax.swing.JScrollPane;

/**
  * The class scroll to implement the notion of scrolling 
  * in our windows.
  */
public class ScrolledPanel extends JScrollPane
{
    GraphPanel gp;

    public ScrolledPanel(GraphPanel p)
    {
        // The panel is told its scroll pane, so each holds the other.
        super(p);
        gp=p;
        p.setScrolledPanel(this);
        setPreferredSize(new Dimension(100,100));
    }
}
