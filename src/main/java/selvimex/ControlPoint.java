/*
 * A small square handle centred on cx, cy, drawn green, whose depth of 0 puts it in the first
 * bucket searched. It can belong to a parent clickable point, taken from the panel's last click
 * when it is created, and it can point to a target. Setting the target and changing the state are
 * both passed on to the parent.
 */
package selvimex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class ControlPoint extends BasicClickablePoint
{
    public double xsize;
    public double ysize;
    ClickablePoint parent = null; 
    ClickablePoint target = null; 
    public double getX() { return(cx);}
    public double getY() { return(cy);}
    /**
     * Top-left corner: the centre minus half the size.
     */
    public double getX0() { return(getX()-xsize/2);}
    public double getY0() { return(getY()-ysize/2);}
    public double getWidth() {return(xsize);}
    public double getHeight() {return(ysize);}
    
    public ControlPoint () {
        this(5.0, 5.0, 5.0,5.0);
        // The handle starts at 5,5 with size 5. When the last click was on a Link, it moves to the
        // point that PointThere(0.5) gives for that link.
        ClickablePoint stuff = NetEditPanel_SelviMex.getLastClick();
        if (stuff!= null && stuff instanceof Link)
        {
            double[] truc = ((Link)stuff).PointThere(0.5);
            cx = truc[0];
            cy = truc[1];
        }
    }
    
    public ControlPoint (double x, double y, double xsize, double ysize)
    {
        super(x,y);
        this.xsize = xsize;
        this.ysize = ysize;
        setDepth(0);
        // Only exact ControlPoint instances take the last clicked item as parent; in subclasses
        // parent stays null here.
        if (getClass() == ControlPoint.class)
        {
            if (netPanel!=null) //@TODO:fix this ugly hack
            {
                ClickablePoint o = netPanel.getLastClicked();
                if (o != null)
                    parent = o;
            }
        }
    }
    
    public void setTarget(ClickablePoint t)
    {
        target = t;
        if (parent != null)
            parent.notifyTargetChanged(this); 
    }
    
    public ClickablePoint getTarget()
    {
        return(target);
    }
    
    public void setParent(ClickablePoint t)
    {
        parent = t;
    }
    
    public ClickablePoint getParent()
    {
        return(parent);
    }
    
 
    
    /**
     * True when either end of the span a..a+w falls inside pa..pa+pw, edges included: a=3, w=2
     * against 4..14 is true through the end 5.
     */
    public boolean inBounds1D(double a, double w, double pa, double pw)
    {
        return(a >= pa && a <= pa+pw ||
               a+w >=pa && a+w <= pa+pw);
    }
    
    
    
    public boolean intersect(double x, double y, double w, double h)
    {
        
        // Each axis is checked both ways so that a span fully containing the other also counts: a
        // query 0..100 around a box 48..53 matches only through the reverse call.
        return((inBounds1D(x,w, getX0(), getWidth()) || inBounds1D(getX0(), getWidth(), x,w))
               && (inBounds1D(y,h, getY0(),getHeight()) || inBounds1D(getY0(),getHeight(), y,h)));
    }
    
    
    
    public boolean inBounds(double xp, double yp)
    {
        // Edges count: with cx 10 and xsize 5 the x range is 7.5 to 12.5.
        return(xp>=(cx-xsize/2) && xp<=cx+xsize/2 && yp>=(cy-ysize/2) && yp<= cy+ysize/2);
        
    }
    
    public void notifyStateChange(int state)
    {
        this.state = state;
        if (parent != null)
            parent.setState(state);
    }
    
    
    public void draw(Graphics2D g)
    {
        g.setColor(Color.green);
        g.fill(new Rectangle2D.Double(getX0(), getY0(), getWidth(), getHeight()));
        
    }
    
}
