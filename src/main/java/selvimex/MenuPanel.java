/*
 * Palette panel listing the network's nodes and links as choices for a NetEditPanel. A left click
 * picks the point under the cursor and hands it to the edit panel as the one to add, replacing any
 * earlier pick. A right-button drag scrolls the view vertically. organize lays the items out in
 * rows on each resize and sets the scroll limits that mouseDragged clamps to. Moving the mouse
 * highlights the hovered point through the shared BasicClickablePoint.EmphasizedPoint.
 */
package selvimex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import mivivia.core.Connector;

public class MenuPanel extends NetPanel implements ComponentListener
{
    /**
     * Edit panel that receives the picked points; until setNetPanel is called, left clicks only
     * print an error.
     */
    NetEditPanel nep = null;
    int CurrentY = 0;
    /**
     * Scroll limits for ty, set by organize: MinSize is at most 0 and MaxSize at least 0.
     */
    double MaxSize = 0;
    double MinSize = 0;
    
    public MenuPanel() {
        setBackground(Color.lightGray.darker());
        addComponentListener(this);
    }
    
    public void setNetPanel(NetEditPanel nep) {
        this.nep = nep;
    }
    
    /**
     * The visible height is fixed at 80 after the parent sets its scale, so the platonic pixel
     * size is recomputed from that height and pysz.
     */
    protected void setInitialScale() {
        super.setInitialScale();
        
        ysz = 80; // Always.
        
        platonicYPixelSize = ysz / pysz;
    }
    
    public void mousePressed(MouseEvent e) 
    {
       int modif = e.getModifiers();
       double rx = realX(e.getX());
       double ry = realY(e.getY());
       if ((modif&InputEvent.BUTTON1_MASK)!=0) {
           // query the selected clicked point..
           clickedPoint = cp.queryClick(rx,ry);
           if (clickedPoint!=null) {
             	   if (nep != null)
           	   {
                       // Only one picked point lives in the edit panel at a time, so the previous
                       // one is removed before the new one is added.
                       if(nep.ToBeAdded != null)
                          nep.removeMenuNode(nep.ToBeAdded);
                       nep.ToBeAdded = clickedPoint;
                       nep.addMenuNode(clickedPoint);
                   }
                   else
                   {
                                System.out.println("Error: MenuiPanel needs to have setNetPanel called");
                    }
            }
       } else if ((modif&InputEvent.BUTTON3_MASK)!=0) {
           // Remembers the press position so that later drags scroll by the distance from it.
           dragY = e.getY();
           realDragY = realY(dragY);
           navigating = true;
           System.out.println("navigating!");
       }
    }
    
    public void mouseDragged(MouseEvent e) {
        if (navigating) {
          // Converts the pixel movement into view units by dividing by the zoom factor, so
          // scrolling follows the cursor at any zoom.
          double py = (e.getY()-dragY)/zoomFactor;
          dragY = e.getY();
          hasMoved = true;
           	ty += py;
           	     // Scrolling stops at MinSize..MaxSize; on reaching a limit the view is
           	     // translated only up to that limit.
           	     if (ty < MinSize)
           	     { 
           	         py -= ty - MinSize;
           	         ty = MinSize;
                 }
                  else
                  {
           	     if (ty > MaxSize)
           	     { 
           		py -= ty - MaxSize;
           		ty = MaxSize;
           	     }
           	    }
       	    t.translate(0, py);
          rerender();
          repaint();
        } else {
            super.mouseDragged(e);
        }
    }
    
    public void mouseReleased( MouseEvent e )
    {
        navigating = false;
        hasMoved = false;
    }
    
    /**
     * Sizes the palette for nb items with perline items per row, using 70 per row plus a margin of
     * 10 and 125 per column; for example, nb=7 and perline=3 give (6/3)+1=3 rows, so pysz=220 and
     * pxsz=375.
     */
    void SetNbComponents(int nb, int perline)
    {
      	pysz = 10 + 70 * ((nb-1)/perline + 1);
            pxsz = 125 * perline;
    }
    
    public void componentHidden(ComponentEvent e)	{
    }
    
    public void componentMoved(ComponentEvent e) {
    }
    
    /**
     * Places every node and then every link on one grid. The grid starts at (50,50) with a step of
     * 100 across and 70 down, and wraps to a new row when the next item would pass the panel's
     * width in view units.
     */
    public void organize()
    {
       int Lines = 1;
       int CurrentX;
       CurrentY = CurrentX = 50;
       Dimension d = getSize();
       int Width = (int)realX(d.width);
       boolean DoingNode = true;
       int i = 0;
       while(true) {
          if(DoingNode)
          {
            if(i < net.nodes.size())
            {
               // An item needs 50 units to its right, so for example a Width of 380 lets items sit
               // at x=50, 150, 250 and wraps before 350.
               if(CurrentX + 50 > Width) //check if out of size of screen
               {
                  CurrentX = 50;
                  CurrentY += 70;
                  Lines++;
               }
               Node n = (Node)net.nodes.elementAt(i++);
               n.setPos(CurrentX, CurrentY);
               CurrentX += 100;
           }
            else
            {
               // Nodes are done, so the same index restarts for the links, which continue on the
               // current row.
               i = 0;
               DoingNode = false;
               
            }
           }
            else
            {
            	if(i < net.links.size())
           	{
           	     if(CurrentX + 50 > Width) //check if out of size of screen
               	     {
                  	CurrentX = 50;
                  	CurrentY += 70;
                        Lines++;
               	     }
               	     Link l = (Link)net.links.elementAt(i++);
               	     l.setPos(CurrentX, CurrentY);
               	     CurrentX += 100;
           	} else break;
           }
        }
        
        //store size of menubar
        MaxSize = getSize().height - (CurrentY + 30);
        // When the items overflow the panel, the overflow is negative, and scrolling may go from
        // that value up to 0. For example, a height of 200 and a last row at 260 give 200-290=-90,
        // so the limits are -90 and 0. Otherwise the limits are 0 and the spare space.
        MinSize = MaxSize;
        if (MaxSize < 0)
              MaxSize = 0;
        if (MinSize > 0)
              MinSize = 0;
        //if canvas exists
        if (t!=null) {
           // Undoes the current scroll offset so that the freshly placed items are shown from the
           // top, matching ty=0.
           t.translate(0, -ty);
        }
        ty = 0;
    }
    
    public void componentResized(ComponentEvent e)
    {
    	organize();
        rerender();
        repaint();
    }
    
    public void componentShown(ComponentEvent e) 
    {
    }

    /**
     * Reports whether some link's connector is equivalent to pr; each entry of net.links must be a
     * ProjectionLink.
     */
    public boolean ContainProjectionType(Connector pr)
    {
    	boolean equivalent = false;

    	int size = net.links.size();
    	// The loop stops at the first equivalent connector.
    	for (int i = 0; i < size && equivalent == false; i++)
     	{
     		ProjectionLink stuff = (ProjectionLink)net.links.elementAt(i);
     		equivalent = equivalent || pr.IsEquivalent((Connector)(stuff.getData()));
        }

        return equivalent;
    }
    
    /**
     * While dragging, movement is treated as a drag; otherwise the point under the cursor becomes
     * the highlighted one.
     */
    public void mouseMoved(MouseEvent e) {
        if(dragging) 
        {
            mouseDragged(e);
        } 
        else 
        {
            int modif = e.getModifiers();
            double rx;
            double ry;
            try {
                rx = realX(e.getX());
                ry = realY(e.getY());
            } catch (Throwable t) {
                // sometimes there are problems with the
                // initial zoom transform for when resize occurs..
                return;
            }
            clickedPoint = cp.queryClick(rx,ry);
            // Skips the repaint when the highlight does not change.
            if (BasicClickablePoint.EmphasizedPoint==clickedPoint) return;
            if (clickedPoint==null) System.out.println("Out!");
            else System.out.println("Found "+clickedPoint+"!");
            BasicClickablePoint.EmphasizedPoint = clickedPoint; 
            rerender();
            repaint();
        }
    }
    
}
