package selvimex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Vector;

import mivivia.core.Nameable;
import mivivia.core.Set;

/**
 * The representation of a Projection on the interface.
 * Could be specialised if needed.
 */
public class Link extends BasicClickablePoint
{
  // if true, a filled rectangle is
  // painted instead of an arrow head.
  public static boolean Block = false;
  public double w;
  // The colour that is used to trace this object.
  public RGBColour colour = new RGBColour("00ffff");
  // When the connector is quiet.
  public RGBColour quiet_colour = new RGBColour("-ff66cd");
  // When the connector is active.
  public RGBColour active_colour = new RGBColour("-ff66cd");
  public double SpikesPerSecond = 100.0;
   /**
   The list of draw shape components (they have an intersect method).
   see getShape for more details.
   */
  Vector s = null;
  
  static Font font = new Font("serif", Font.PLAIN, 14);

  /**
   * The set of ControlPoints of this Link. Every Link can adjust its shape through these.
   */  
  ControlPoint ctrls[] = null;
   
  /**
   * Builds the array once from controls and caches it; any code that changes the control list must
   * reset ctrls to null or this returns stale points.
   */
  public ControlPoint[] getControls()
  {
     if (ctrls == null)
     {
       ctrls = new ControlPoint[controls.size()];
       for (int i = 0; i < controls.size(); i++)
       {
         ctrls[i] = (ControlPoint)(controls.getElements().elementAt(i));
       }
     }
     return ctrls;
  }

  public Set controls = new mivivia.core.Set("selvimex.ControlPoint");

  /**
   * Index 0 is the source end of the link; getX1/getY1 assume at least one control point exists.
   */
  public double getX1()
  {
      ControlPoint truc = (ControlPoint)(getControls()[0]);
      return truc.cx;
  }

  public double getY1()
  {
      ControlPoint truc = (ControlPoint)(getControls()[0]);
      return truc.cy;
  }

  /**
   * Index 1 is the first point after the source, the middle point for a three-point link; it is
   * also the reference point that dragging and setPos move relative to.
   */
  public double getX()
  {
      ControlPoint truc = (ControlPoint)(getControls()[1]);
      return truc.cx;
  }

  public double getY()
  {
      ControlPoint truc = (ControlPoint)(getControls()[1]);
      return truc.cy;
  }

  /**
   * Reads the live control list rather than the cached array, so this is the target end even when
   * ctrls is stale.
   */
  public double getX2()
  {
      ControlPoint truc = (ControlPoint)(controls.getElements().elementAt(controls.getElements().size() - 1));
      return truc.cx;
  }

  public double getY2()
  {
      ControlPoint truc = (ControlPoint)(controls.getElements().elementAt(controls.getElements().size() - 1));
      return truc.cy;
  }
  
  public double getX(int i)
  {
      ControlPoint truc = (ControlPoint)(controls.getElements().elementAt(i));
      return truc.cx;
  }
  
  public double getY(int i)
  {
      ControlPoint truc = (ControlPoint)(controls.getElements().elementAt(i));
      return truc.cy;
  }
  
  public int getSize()
  {
      return controls.size();
  }  

  /**
   * Link has to have a Source
   */  
  Node source=null;
  /**
   * Link has to have a Target
   */  
  Node target=null;
  
  public void notifyTargetChanged(ClickablePoint child)
  {
  }
  
  public ClickablePoint getSource()
  {
      return source;
  }
  
  public ClickablePoint getTarget()
  {
      return target;
  }
  
  public Link()
  {
       setDepth(2);
  }
  
  public Link(double x1,double y1,double cx, double cy,double x2,double y2,double w,RGBColour rc)
  {
       this(x1,y1,cx,cy,x2,y2,w);
       colour=rc;
  }

  /**
   * The constructor of Link, you have to give the coordinates of the three
   * controlpoints and the width to build it.
   */  
  public Link(double x1,double y1,double cx, double cy,double x2,double y2,double w)
  {
       super(0,0);
       this.w=w;
       
       controls.getElements().addElement(new ControlPoint(x1, y1, w, w));
       controls.getElements().addElement(new ControlPoint(cx, cy, w, w));
       controls.getElements().addElement(new ControlPoint(x2, y2, w, w));

       for (int i = 0; i < 3; i++)
       {
           ControlPoint p;

           p = (ControlPoint)(controls.getElements().elementAt(i));
           p.addListener(this);           
           p.setParent(this);
       }
       
       setDepth(2);
  }
  
  /**
  * Sets the list of shapes used for hit testing.
  */
  public void setShape(Vector s)
  {
    this.s=s;
  } 
  
 /**
  * Vector Element behaviour:<BR>
  * If each element of this Vector supports an intersects method,
  * then the link is no more defined by a single path (2 lines),
  * but can have any shape. 
  */
  public Vector getShape()
  {
    return s;
  }
  
 /**
  * The constructor of Link (without the middle controlpoint), 
  * you have to give the coordinates of the two controlpoints, 
  * the width and the colour to build it.
  */  
  public Link(double x1,double y1,double x2,double y2,double w,RGBColour rc)
  {
       // Places the middle control point at the midpoint, e.g. (0,0) to (10,4) gives (5,2).
       this(x1,y1,(x1+x2)/2,(y1+y2)/2,x2,y2,w);
       colour=rc;
  }

  /**
   * This other constructor of Link (without the colour aspect),
   * you have to give the coordinates of the two controlpoints, 
   * the width to build it.
   */  
  public Link(double x1,double y1,double x2,double y2,double w)
  {
       this(x1,y1,(x1+x2)/2,(y1+y2)/2,x2,y2,w);
  }
  
  /**
   * To set the source parent of the Link.
   */  
  public void setSource(Node t)
  {
         source=t;
  }

  /**
   * To set the target parent of the Link.
   */  
  public void setTarget(Node t)
  {
         target=t;
   }
  
  /**
   * Whether p lies between p1 and p2, within the given tolerance.
   */
  public boolean inBounds1D(double p,double p1,double p2,double tol)
  {
       // Accepts p1 and p2 in either order, e.g. p=12, p1=10, p2=0, tol=2 is inside because 12 <=
       // 10+2.
       if (p1<p2) {
          return (p>=p1-tol)&&(p<=p2+tol);
       } else {
           return (p<=p1+tol)&&(p>=p2-tol);
       }
   }

  public boolean inBounds(double xp,double yp)
  {
	  // Hit testing only works after draw has filled s; before the first paint every click misses.
	  if (s!=null) {
      // Tests a 10x10 square centred on the click, so a point within 5 units of a segment counts
      // as a hit.
      double tolerance = 10;
      double a = xp-tolerance/2;
      double b = yp-tolerance/2;
      for (int i=0;i<s.size();i++) {
          Shape truc = (Shape)s.elementAt(i);
          if (truc.intersects(a,b,tolerance,tolerance)) return true;
      }
      return false;
	  } else {
		  System.out.println("link shape null :(");
		  return false;
	  }
	  
  } 

  public void mouseDragged(double xp,double yp)
  {
     // The offset is measured against the point at index 1, not against this object's own cx, so
     // the whole link moves so that that point follows the mouse.
     double dx = xp - clickXOffset - getX(); // instead of cx-clickXOffset a Link takes as new coord the xp-...
     double dy = yp - clickYOffset - getY();
     for(int i = 0; i < getControls().length; i++)
     {
         // Points attached to a node (non-null target) stay put, so the ends stay on their
         // populations while free points move.
         if (getControls()[i].getTarget() == null)
         {
            ((ControlPoint)getControls()[i]).move(dx, dy);
         }
     }
   }

   /**
    * dx, dy are absolute coordinates despite their names; each free point is shifted by the
    * distance needed to bring the point at index 1 there.
    */
   public void setPos(double dx, double dy)
   {
     double X = dx - getX();
     double Y = dy - getY();
     for (int i = 0; i < getControls().length; i++)
     {
         if (getControls()[i].getTarget() == null)
         {
            ((ControlPoint)getControls()[i]).move(X, Y);
         }
     }
   } 

   /**
    * Returns the direction from (x1,y1) to (x2,y2) in [0, 2*PI), built from the first-quadrant
    * angle plus the signs; e.g. (0,0)->(-1,-1) gives PI+PI/4.
    */
   double angle(double x1,double y1,double x2,double y2)
   {
          double xp = x2-x1;
          double yp = y2-y1;

          int xsgn = 1; int ysgn = 1;

          if (xp<0) { xsgn=-1; xp = -xp; }
          if (yp<0) { ysgn=-1; yp = -yp; }

          // Identical points would otherwise divide zero by zero.
          if ((xp==0)&&(yp==0)) return 0.0;

          double ang;
          // Always divides by the larger component, so the ratio passed to atan never exceeds 1.
          if (xp>yp) {
              ang = Math.atan(yp/xp);
          } else {
              ang = (Math.PI/2) - Math.atan(xp/yp);
          }

          return (xsgn==1)?((ysgn==1)?ang:(2*Math.PI-ang)):((ysgn==1)?(Math.PI-ang):(Math.PI+ang));
   }

  /**
   * The method that draws the Link on the NetPanel.
   */  
  public void draw(Graphics2D g)
  {
       RGBColour colour;
       if (this==EmphasizedPoint) { colour = new RGBColour("-ffcd"); }
       else
          colour = this.colour;
       // draw the line now..
       g.setColor(colour.getColor());
       if (!Block)
       {
           g.setStroke(new BasicStroke((float)w, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER));
        }
       else
       {
           g.setStroke(new BasicStroke(2.0f*(float)w, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER));
        }

       double mx = getX();
       double my = getY();

       double x1 = getX1();
       double y1 = getY1();

       double x2 = getX2();
       double y2 = getY2();

       Shape sh;

	   //initialize the shape array in which we put link's components shapes
	   //note that go to reset it if shape changes
       Vector ShapeArray = new Vector(1,1);

	   //add controlpoints to netpanel's list
       Vector chose = controls.getElements();

       //controlpoints are transfered to the link
       ctrls = new ControlPoint[getSize()];
       for (int i = 0; i < getSize(); i++)
       {
          ctrls[i] = (ControlPoint)chose.elementAt(i);
         //add controlpoints to netpanel list
          if (netPanel != null && ctrls[i] != null && netPanel instanceof selvimex.NetEditPanel)
          {
             netPanel.addControlPoint(ctrls[i]);
          }
       }
       
       //draw the inside link
       for (int i = 0; i < getSize() - 2; i++)
       {
          sh = new Line2D.Double(getX(i), getY(i), getX(i+1), getY(i+1));
          //fill the list of shapes used for hit testing
          ShapeArray.add(sh);
          g.draw(sh);
          sh = new Line2D.Double(getX(i+1), getY(i+1), getX(i+2), getY(i+2));
          ShapeArray.add(sh);
          g.draw(sh);
        }
          //put the hierarchy in s attribute
          setShape(ShapeArray);

          // The arrow head is aligned with the last segment, not with the straight
          // source-to-target direction.
          double a = angle(getX(getSize()-2),getY(getSize()-2),x2,y2);

          // The two barbs sit 45 degrees either side of the direction and are three line widths
          // long.
          double a1 = a+Math.PI/4,a2 = a-Math.PI/4,ahead = w*3;

          AffineTransform at = new AffineTransform();

          at.setToRotation(a1);
          Point2D Head1 = at.transform(new Point2D.Double(ahead,0),null);
                 at.setToRotation(a2);
          Point2D Head2 = at.transform(new Point2D.Double(ahead,0),null);

          if(!Block)
          {
             // draw arrow now
             GeneralPath p = new GeneralPath();

             // Barbs are subtracted from the tip so they point back along the link towards the
             // source.
             p.moveTo((float)(x2-Head1.getX()),(float)(y2-Head1.getY()));
             p.lineTo((float)x2,               (float)y2);
             p.lineTo((float)(x2-Head2.getX()),(float)(y2-Head2.getY()));

             g.draw(p);
          }
          else
          {
             at.setToRotation(a);
             // The block is built from a square of half width w around the tip, offset by the barb
             // vectors, giving a filled four-sided shape.
             Point2D Tail1 = at.transform(new Point2D.Double(-w,w),null);
                     at.setToRotation(a);
             Point2D Tail2 = at.transform(new Point2D.Double(-w,-w),null);

             double Xs[] = new double[4];
             double Ys[] = new double[4];

             Xs[0]=x2-Tail1.getX(); // Tail1
             Xs[1]=Xs[0]-Head1.getX(); // Head1
             Xs[3]=x2-Tail2.getX(); // Tail2
             Xs[2]=Xs[3]-Head2.getX(); // Head2

             Ys[0]=y2-Tail1.getY(); // Tail1
             Ys[1]=Ys[0]-Head1.getY(); // Head1
             Ys[3]=y2-Tail2.getY(); // Tail2
             Ys[2]=Ys[3]-Head2.getY(); // Head2

             GeneralPath p = new GeneralPath();

             p.moveTo((float)Xs[0],(float)Ys[0]);
             p.lineTo((float)Xs[1],(float)Ys[1]);
             p.lineTo((float)Xs[2],(float)Ys[2]);
             p.lineTo((float)Xs[3],(float)Ys[3]);
             g.fill(p);
          }

          ControlPoint[] cps = getControls();
          for (int i = 0; i < cps.length; i++)
          {
            cps[i].draw(g);
          }

          //draw the name                                     
          drawName(g);
  }
  
  protected void drawName(Graphics2D g) {
     // name has to be displayed
          Font f = font;
          String msg=getName();
          int sw=g.getFontMetrics(f).stringWidth(msg);
          g.setFont(f);
          g.setColor(Color.white);
          // With an even point count the name is centred between the two middle points, otherwise
          // above the middle point; e.g. 4 points uses indices 1 and 2, 3 points uses index 1.
          int k = getSize()/2;
          double dbl_k = getSize() * 0.5;

          // k equals size/2 exactly only when size is even.
          if (Double.compare(k,dbl_k) == 0)
          {
             g.drawString(msg, (float)((getX(k) + getX(k-1)) * 0.5) - (sw / 2), (float)((getY(k) + getY(k-1)) * 0.5) - 16);
           }
           else
           //odd
           {
             g.drawString(msg, (float)getX(k) - (sw / 2), (float)getY(k) - 16);
            }
   }
  
  public Link duplicate()
  {
          // The copy keeps only the two end points and gets a new midpoint; extra control points,
          // node attachments and data are not carried over.
          return new Link(getX1(),getY1(),getX2(),getY2(),w,colour);
  }
  
  public String toString()
  {
          return "Link "+getName()+" w "+w;
  }
  
  public String getName()
  {
      if (data instanceof Nameable) {
          return ((Nameable)data).getName();
      } else {
          return "NewLink";
      }
  }
  
  public void setName(String name)
  {
      if (data instanceof Nameable) {
          ((Nameable)data).setName(name);
      } else {
      }
  }   
  
  /**
   * Inserts a new point halfway between the last two points, just before the last, so the target
   * end stays last; needs at least two points.
   */
  public void addCtrlPoint()
  {
   	 int size = getSize() - 1;
        // The cache is cleared before reading so the lookups see the current list.
        ctrls = null;

        ControlPoint last = getControls()[size];
        ControlPoint before_last = getControls()[size-1];

        double width = last.xsize;
        double height = last.ysize;

        double X, Y;

        X = (last.cx + before_last.cx) * 0.5;
        Y = (last.cy + before_last.cy) * 0.5;

        ControlPoint cpt = new ControlPoint(X, Y, w, w);

        controls.getElements().add(size, cpt);

        cpt.addListener(this);
        cpt.setParent(this);
  }

  /**
   * Replaces all control points with the path in vecPath; the first entry is an offset from the
   * source, later entries are absolute, and the last gets the target position added.
   */
  public void redraw(Vector vecPath, double srcx, double srcy, double destx, double desty)
  {
  	int size = vecPath.size();
	w = 3.0;
	// Both end points must already be attached to PopulationNodes; the casts below fail otherwise.
	ClickablePoint start = ((ControlPoint)(ControlPoint)controls.getElements().elementAt(0)).getTarget();
	ClickablePoint end = ((ControlPoint)(ControlPoint)controls.getElements().elementAt(controls.getElements().size() - 1)).getTarget();

	((PopulationNode)start).removeListener(getControls()[0]);
	((PopulationNode)end).removeListener(getControls()[getControls().length - 1]);

	// The old ControlPoint objects are dropped, so the end listeners are removed first to stop the
	// nodes moving them.
	controls = new Set("selvimex.ControlPoint");
	 Dimension d = (Dimension)vecPath.get(0);
	 ControlPoint cpt = new ControlPoint(srcx + d.width, srcy + d.height, w, w);

	 controls.getElements().add(cpt);
	 cpt.addListener(this);
	 cpt.setParent(this);
	 cpt.setTarget(start);
	((PopulationNode)start).addListener(cpt);

  	for (int i = 1; i < size; i++)
	{
	 d = (Dimension)vecPath.get(i);
	 cpt = new ControlPoint(d.width, d.height, w, w);

	 controls.getElements().add(cpt);
	 cpt.addListener(this);
	 cpt.setParent(this);
	}
	
	cpt.cx += destx;
                cpt.cy += desty;

	//draw a curved line if 3 points are concerned
	if (size == 2) {
			addCtrlPoint();	
	}

	// cpt is still the last point added in the loop, not the one addCtrlPoint inserted, so the
	// target attachment goes to the true end.
	cpt.setTarget(end);
	((PopulationNode)end).addListener(cpt);

        this.colour.SetRandom();

	// Forces getControls to rebuild from the new list.
	ctrls = null;
  }

  /**
   * Returns the point at the given fraction of the total polyline length, e.g. segments 3 and 4
   * with fraction 0.5 give 1.5 along the second segment.
   */
  public double[] PointThere(double fraction)
  {
        double[] ArrayLength = new double[getSize() - 1];
        double totalLength = 0.0;

        int i;
        //get euclidian length of any segment in the array.
        for (i = 0; i < getSize() - 1; i++)
        {
            //here is the euclid distance
            ArrayLength[i] = Math.sqrt(Math.pow((getX(i+1) - getX(i)), 2.0) + Math.pow((getY(i+1) - getY(i)), 2.0));
            totalLength += ArrayLength[i];
        }

        totalLength *= fraction;
 //find the segment that contains the point, keeping the remaining length
        for (i = 0; i < ArrayLength.length - 1 && totalLength > ArrayLength[i]; totalLength -= ArrayLength[i++]);

        double[] point = new double[2];
 //the fraction of the segment which contains the point                     
        if (ArrayLength[i] == 0)
        {
           point[0] = getX(i);
           point[1] = getY(i);
         }
         else
         {
           totalLength /= ArrayLength[i];
		//Xa+K(Xb-Xa) is the formule, where K= fraction of the segment length
           point[0] = getX(i) + ((getX(i+1) - getX(i)) * totalLength);
           point[1] = getY(i) + ((getY(i+1) - getY(i)) * totalLength);
		
          }

         return point;
  }
}
