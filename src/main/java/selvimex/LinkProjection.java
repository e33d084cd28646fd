package selvimex;

import java.awt.Dimension;
import java.util.Vector;

import mivivia.core.Connector;

/**
 * Holds the path of a projection between two populations and applies it to the projection's link.
 */

public class LinkProjection 
{
    Connector myProj = null;
    NodePopulation Source, Target;
    //put dimensions of each new controlpoint in the route
    Vector Path = new Vector(1,1);
    
    public LinkProjection(Connector myProj, NodePopulation src, NodePopulation tgt) 
    {
         this.myProj = myProj;
         Source = src;
         Target = tgt;
    }

    public void addPath(Dimension d)
    {
        Path.add(d);
    }
    
    /**
     * Requires the connector's editorInfo to be a Link attached to both populations.
     */
    public void display() 
    {
       ((Link)myProj.editorInfo).redraw(Path, (double)Source.getX(), (double)Source.getY(), (double)Target.getX(), (double)Target.getY());
    }
}
