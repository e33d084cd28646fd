/*
 * Adds to the base entity a position in three-dimensional space, starting at the origin, and a
 * Shape reference that stays null until set. Coordinates are set together and read per axis or as
 * one Pos.
 */
package galnonor.implementation;

import galnonor.iface.EntityClass;
import galnonor.iface.Population;
import galnonor.kernel.Pos;

public class Entity3D extends EntityImpl
{
    double x=0.0, y=0.0, z=0.0;
    Shape s;
    
    public Entity3D (EntityClass ec, Population p,
					 int index)
    {
	super (ec,p,index);
    }
    
    public final void setShape (Shape s)
    {
	this.s = s;
    }

    public final Shape getShape () { return s; }	
    
    public final void setPos (double x, double y, double z)
    {
	this.x = x;
	this.y = y;
	this.z = z;
    }
    
    public final double getXPos () { return x; }
    
    public final double getYPos () { return y; }

    public final double getZPos () { return z; }

    public final Pos getPos ()
    {
	// Builds a fresh Pos on each call, so changing it does not alter this entity's coordinates.
	return new Pos (x,y,z);
    }

	

}
