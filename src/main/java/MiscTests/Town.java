/*
 * Map node that holds a name, a Coords location, a colour that starts as black, a free data slot
 * and a growing list of outgoing arcs. Each arc pairs a destination town with the road to it.
 * distance delegates to the Coords of both towns.
 */
package MiscTests;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This defines a town within a map
 **/
class Town 
{
    private String name;
    private Coords location;
    private Vector arcs;
    private Color color;
    private Object data;
    
    public Town(String name, Coords location) 
    {
        // The initial capacity is 5, and the Vector grows as more arcs are added.
        this.arcs = new Vector(5);
        this.color = Color.black;
        this.name = name;
        this.location = location;
    }
    
    public void addArc(Town dest, Road road) 
    {
        arcs.addElement(new Arc(dest, road));
    }
    
    public String getName() 
    {
        return this.name;
    }
    
    public Coords getLocation() 
    {
        return this.location;
    }
    
    public Enumeration getArcs() 
    {
        return this.arcs.elements();
    }
    
    public Color getColor() 
    {
        return this.color;
    }
    
    public void setColor(Color color) 
    {
        this.color = color;
    }
    
    public float distance(Town other) 
    {
        return this.location.distance(other.location);
    }
    
    public void setData(Object data) 
    {
        this.data = data;
    }
    
    public Object getData() 
    {
        return this.data;
    }
}
