/*
 * Three-component double vector with magnitude, sum, difference and distance helpers.
 */
package galnonor.kernel;

import java.io.Serializable;

public class Pos implements Serializable
{
	public double x;
	public double y;
	public double z;

	public Pos(double x, double y, double z)
	{ this.x=x; this.y=y; this.z=z; }

	public Pos()
	{ this.x=0; this.y=0; this.z=0; }

	public Pos(Pos p)
	{ this.x=p.x; this.y=p.y; this.z=p.z; }

	public final double mag()
	{ return Math.sqrt(x*x+y*y+z*z); }

	public final static Pos vsum(Pos p1, Pos p2)
	{ return (new Pos(p2.x+p1.x, p2.y+p1.y, p2.z+p1.z)); }

	/**
	 * Returns p2 minus p1, so the result points from p1 to p2.
	 */
	public final static Pos vdiff(Pos p1, Pos p2)
	{ return (new Pos(p2.x-p1.x, p2.y-p1.y, p2.z-p1.z)); }

	/**
	 * Euclidean distance, e.g. (0,0,0) and (3,4,0) give 5.
	 */
	public final static double dist(Pos p1, Pos p2)
	{ return (vdiff(p1,p2)).mag(); }

	public final String toString()
	{ return "("+x+","+y+","+z+")"; }
}
