/*
 * Pairs an entity id and name with its position and shape, all set in the constructor and read
 * through getters.
 */
package galnonor.renderer;

import galnonor.implementation.Shape;
import galnonor.kernel.Pos;

final class ShapeData {
	
	String n;
	Pos p;
	Shape s;
	int eid;
	
	ShapeData (int eid, String n, Pos p, Shape s) {
		this.eid = eid;
		this.n = n;
		this.p = p;
		this.s = s;
	}
	
	int getEntityID () {return eid;}
	String getName () {return n;}
	Pos getPos () {return p;}
	Shape getShape () {return s;}
}
