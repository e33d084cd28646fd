/*
 * Draws a graph node as a filled ellipse with a darker offset shadow and its name centred on it,
 * and moves attached points when it is dragged. The name is read from and written to the data
 * object when that object is Nameable; otherwise it reads NewNode.
 */
package selvimex;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

import mivivia.core.Nameable;

/**
* Node, implemented as a Populations Object
*
* The transform is here, but in the Canvas
* a position or size change requires RE-Calc
* 
*/

public class Node extends ControlPoint {
	public RGBColour colour = new RGBColour("ffff00");
	Font font= new Font("serif", Font.PLAIN, 14);

	public Node () { this(10,10,10,10);	}
	public Node(double x, double y) {
		this(x,y,0.1, 0.1);
	}

	public Node(double x, double y,double xsize,double ysize){
		super(x,y,xsize,ysize);
		setDepth(1);
	}

	public Node(double x, double y,double xsize,double ysize, RGBColour rc){
		super(x,y,xsize,ysize);
		colour = rc;
		setDepth(1);
	}


	/**
	 * The pixel arguments are ignored, and the copy shares this node's colour object.
	 */
	public Node duplicate(double xpix, double ypix) { 
		return new Node(cx,cy, xsize, ysize, colour); 
	}

	/**
	 * Moves the centre to the pointer minus the grab offset and shifts each notify point by the
	 * same delta; for example, with getX() 50, offset 5 and pointer 70, dx is 15.
	 */
	public void mouseDragged(double xp, double yp) {
		double dx = xp - clickXOffset - getX();
		double dy = yp - clickYOffset - getY();
		cx = xp - clickXOffset; cy = yp - clickYOffset;

		for(int i=0;i < notifyPoints.size();i++)
			((ClickablePoint)notifyPoints.elementAt(i)).move(dx,dy);
	}

	public void draw(Graphics2D g) {
		Font f = font;
		String msg = getName();
		final int sw = g.getFontMetrics(f).stringWidth(msg);
		g.setFont(f);

		// The shadow is filled first, 8 units right and down, so the main ellipse covers the
		// overlap.
		final int shadow = 8; 
		g.setColor(colour.getColor().darker());
		g.fill (new Ellipse2D.Double (getX0() + shadow, getY0() + shadow, getWidth(), getHeight()));

		g.setColor(colour.getColor());
		g.fill (new Ellipse2D.Double (getX0(), getY0(), getWidth(), getHeight()));

		g.setColor(Color.black);
		// The text is centred on getX using its measured width, and the y value is the baseline.
		g.drawString(msg, (float) getX()-sw/2  ,(float)getY());
	}

	public String toString() {
		return "Node " + getName() + " at " + cx + " " + cy;
	}
	
	public String getName() {
		if(data instanceof Nameable) return ((Nameable)data).getName();
		else return "NewNode";
	}

	public void setName(String n) {
		if(data instanceof Nameable) ((Nameable)data).setName(n);
	}

}
