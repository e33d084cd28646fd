/*
 * Shows a model population, sub-network or probe as a node in the network editor, builds the model
 * object behind it and keeps attached links bent sensibly while the node is dragged. setElement
 * records the element, and initUserData then creates a SubNetwork, RealPopulation or Probe from
 * its type, names it from a static counter shared by every instance and adds it to the parent set.
 * draw either hands the whole node to a cell factory found by HaveDrawingParameter or paints a
 * shadowed rounded box (a four-dot glyph for networks), then the label and a picture of the
 * population's structure. mouseDragged moves the attached control points and calls MoveLink to
 * slide the link corner next to the dragged end, while the texture buffers are static and are
 * rebuilt lazily by BuildTexture.
 */
package selvimex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.net.URL;

import javax.swing.ImageIcon;

import mivivia.core.ModuleRef;
import mivivia.core.NamedObject;
import mivivia.core.Set;
import mivivia.model.MeasurementTool.MeasurementSet;
import mivivia.model.cell.AbstractNeuron;
import mivivia.model.cell.ModuleNeuron;
import mivivia.model.network.Element;
import mivivia.model.network.ElementRef;
import mivivia.model.network.Grid1DStructure;
import mivivia.model.network.Grid3DStructure;
import mivivia.model.network.IndexedStructure;
import mivivia.model.network.ModuleProbe;
import mivivia.model.network.Network;
import mivivia.model.network.Population;
import mivivia.model.network.PopulationStructure;
import mivivia.model.network.Probe;
import mivivia.model.network.RealPopulation;
import mivivia.model.network.SubNetwork;
import mivivia.util.Namespace;
import mivivia.util.MiviviaSys;
import mivivia.util.module.BasicRunnableCellFactory;

/**
 * Represent a Population object as a node in the network editor
 */

public class PopulationNode extends Node implements ImageObserver
{
  /**
   * Target name written into the created object's elementClass by initUserData; when it is null
   * the target becomes "notset".
   */
  String   elementRef = null;             //The Element part of the object Data for an element
  /**
   * Its runtime type decides which model class initUserData creates, and its name prefixes the
   * generated population name and seeds the network glyph colours in draw.
   */
  Element  element = null;                //The Element/CellType part of the object Data for an element
  /**
   * Image painted into the texture buffers; while it is null, draw calls BuildTexture if textures
   * are on, and once set it is also drawn over ModuleNeuron populations.
   */
  Image    elementImage = null;           //The elementImage part for an AbstractNeuron instanciated as a module neuron

  /**
   * Static, so one counter serves every PopulationNode whatever its parent set; initUserData uses
   * it as the name suffix and then increments it.
   */
  static int     Count = 0;               // Sequential number for population in the same parent set
  /**
   * Cleared by the first initUserData call, so the names already in a parent set are scanned to
   * seed Count only once while the class stays loaded.
   */
  static boolean FirstAddition = true;    //Is it the first element added
  public  static boolean TextureDisplay = false;     // When creating a new Population,
                                                      //  should it be drawn with a texture or not

  static BufferedImage bi=null;           //Buffer for image corresponding to texture
  /**
   * Like bi, these are static buffers shared by all nodes, reallocated blank by each BuildTexture
   * call and painted with elementImage in draw before use as a texture.
   */
  static BufferedImage bi_LightGreen=null;
  static BufferedImage bi_Blue=null;


  public PopulationNode()
  {
      // NetworkDesigner.resources must be loaded before BuildTexture reads texture names from it,
      // so each constructor loads it on first use.
      if (NetworkDesigner.resources == null)
	  NetworkDesigner.init();
      colour = new RGBColour("ff8000");
  }

  public PopulationNode(double x, double y)
  {
      super(x,y);
      if (NetworkDesigner.resources == null)
	  NetworkDesigner.init();
      colour = new RGBColour("ff8000");
  }

  /**
   * Unlike the other two constructors this keeps the caller's colour instead of the default, which
   * lets duplicate carry a node's colour over.
   */
  public PopulationNode(double x, double y, double xsize, double ysize, RGBColour rc)
  {
      super(x,y,xsize,ysize,rc);
      if (NetworkDesigner.resources == null)
	  NetworkDesigner.init();
  }


  /**
   * Moves the node and its attached points, bending attached links to follow.
   */
  public void mouseDragged(double xp, double yp)
  {
      double dx, dy;
      // The step is measured against getX and getY before cx and cy take the new position; the
      // click offsets keep the grabbed spot under the cursor.
      dx = xp-clickXOffset-getX();
      dy = yp-clickYOffset-getY();

      cx = xp-clickXOffset;
      cy = yp-clickYOffset;

      double[] Linkmove;
      for (int i=0; i<notifyPoints.size(); i++)
      {
          if (notifyPoints.elementAt(i) instanceof ControlPoint)
          {
              ControlPoint cpt = (ControlPoint)notifyPoints.elementAt(i);

              if (cpt.getParent() instanceof Link)
              {
                  //Special care to Links Points
                  Link lk = (Link)cpt.getParent();
                  ControlPoint[] linkpts = lk.getControls();
                  ControlPoint ptFirst = linkpts[0];
                  ControlPoint ptLast  = linkpts[linkpts.length-1];
                  ControlPoint ptOtherEnd = null;
                  // With only two points there is no interior corner to bend, so MoveLink, which
                  // reads three points from the moved end, runs only for longer links.
                  boolean bilink = (linkpts.length<=2);
                  boolean start = false;
                  // The attached point must be one of the link's two ends; for any other point a
                  // message is printed, ptOtherEnd stays null and only the point itself is moved
                  // below.
                  if (cpt==ptFirst)
                  {
                      ptOtherEnd = ptLast;
                      start = true;
                  }
                  else if (cpt==ptLast)
                  {
                      start = false;
                      ptOtherEnd = ptFirst;
                  }
                  else
                      System.out.println("PopulationNode : impossible to move attached link");

                  Linkmove=null;
                  // MoveLink adds dx and dy to the end's old coordinates itself, so it has to run
                  // before cpt.move shifts that end.
                  if (!bilink)
                      Linkmove = MoveLink(start,linkpts,dx,dy);

                  if (ptOtherEnd != null)
                  {
                      if (ptOtherEnd.getTarget() != null)
                      {
                          Node target1 = (Node)ptOtherEnd.getTarget();
                          Node target2 = (Node)cpt.getTarget();
                          // Ends on two nodes with the same name mean the link loops back, so
                          // instead of bending one corner every free point (one with no target)
                          // shifts by half the step, e.g. a drag of 10 pixels moves each by 5;
                          // nodes still named "NewNode" are kept out of this test.
                          if (target1.getName().equals(target2.getName()) && !target1.getName().equals("NewNode"))
                          {
                              // The link should just turn
                              for (int ctn=0; ctn<linkpts.length; ctn++)
                              {
                                  if (linkpts[ctn].getTarget()==null)
                                      linkpts[ctn].move(dx/2d,dy/2d);
                              }
                          }
                          else if (Linkmove != null)
                          {
                              // Otherwise only the corner next to the dragged end takes MoveLink's
                              // offset, so the rest of the link stays where it is.
                              if (start)
                                  linkpts[1].move(Linkmove[0],Linkmove[1]);
                              else
                                  linkpts[linkpts.length-2].move(Linkmove[0],Linkmove[1]);
                          }
                      }
                  }
              }

              //Special care to Links Points, we have to move them too
              //Let's suppose that moving a population near a cell won't place it in a wrong position ...
              cpt.move(dx,dy);

          }
          else
          {
              //For Population, we also need to move the direct neighbour ...
              ((ClickablePoint) notifyPoints.elementAt(i)).move(dx,dy);
          }
      }
  }

  /**
   * Returns how far a link point should move on one axis when a node at nodePos moves by nodeMove
   * while the linked node stays at linkedNodePos. A point between the nodes keeps its fraction of
   * the distance: nodePos 10, linkedNodePos 0, pointPos 5 and nodeMove 4 give ratio 0.5, a new
   * place halfway between 14 and 0, i.e. 7, and a returned move of 2. A point level with either
   * node, or two coinciding nodes, take the full nodeMove.
   */
  protected double calcLinkMove(double nodePos, double nodeMove, double pointPos, double linkedNodePos)
  {
      double ratio = 1;
      double res;
      if (nodePos>linkedNodePos)
      {
          if (pointPos<nodePos)
          {
              if (pointPos>linkedNodePos)
              {
                  //Calc ratio
                  ratio = ((nodePos-pointPos)/(nodePos-linkedNodePos));
                  res = ratio*((nodePos+nodeMove)-linkedNodePos)-(nodePos+nodeMove);
                  res= -res-pointPos; // To change it's direction
              }
              else if (pointPos<linkedNodePos)
              {
                  // With the node above linkedNodePos, a point beyond linkedNodePos on the far
                  // side stays still.
                  res = 0;
              }
              else
              {
                  res = nodeMove;
              }
          }
          else if (pointPos>nodePos)
          {
              //Calc ratio
              ratio = ((pointPos-linkedNodePos)/(nodePos-linkedNodePos));
              // A point beyond the moved node has its distance from linkedNodePos scaled with the
              // node's: nodePos 10, linkedNodePos 0, pointPos 15 and nodeMove 4 give ratio 1.5, a
              // new place of 21 and a returned move of 6.
              res = ratio*((nodePos+nodeMove)-linkedNodePos)+linkedNodePos;
              res= res-pointPos; // To change it's direction
          }
          else
          {
              res=nodeMove;
          }
      }
      else if (nodePos<linkedNodePos)
      {
          if (pointPos>nodePos)
          {
              if (pointPos>linkedNodePos)
              {
                  //Calc ratio
                  ratio = ((pointPos-linkedNodePos)/(linkedNodePos-nodePos));
                  res = ratio*((linkedNodePos)-(nodePos+nodeMove))+linkedNodePos;
                  res= res-pointPos; // To change it's direction
              }
              else if (pointPos<linkedNodePos)
              {
                  // Mirror of the between case: nodePos 0, linkedNodePos 10, pointPos 5 and
                  // nodeMove 2 give ratio 0.5, a new place of 10 - 0.5*8 = 6 and a returned move
                  // of 1.
                  ratio = ((linkedNodePos-pointPos)/(linkedNodePos-nodePos));
                  res = ratio*((linkedNodePos)-(nodePos+nodeMove))-linkedNodePos;
                  res= -res-pointPos; // To change it's direction
              }
              else
              {
                  res=nodeMove;
              }
          }
          else if (pointPos<nodePos)
          {
              ratio = ((linkedNodePos-pointPos)/(linkedNodePos-nodePos));
              res = ratio*((linkedNodePos)-(nodePos+nodeMove))-linkedNodePos;
              res= -res-pointPos; // To change it's direction
          }
          else
          {
              res=nodeMove;
          }
      }
      else
      {
          // Coinciding nodes leave no ratio to keep, so the point takes the full move.
          res = nodeMove;
      }

      return res;
  }


  protected double valAbs(double val)
  {
      if (val<0)
          return -val;
      else
          return val;
  }

  /**
   * Set the user data (i.e a Population object) for the corresponding Node.
   *
   * @param parentset the parent of this Population object in the model hierarchy
   */


  public NamedObject initUserData(Set parentset)
  {
      NamedObject po;

      // The element's type picks the model class: a Network gives a SubNetwork, an AbstractNeuron
      // a RealPopulation and a Probe a Probe; anything else, including a null element, falls back
      // to a RealPopulation after printing a message.
      if (element instanceof Network)
          po = (SubNetwork) MiviviaSys.makeMiviviaObject("SubNetwork");
      else if (element instanceof AbstractNeuron)
          po = (RealPopulation) MiviviaSys.makeMiviviaObject("RealPopulation");
      else if (element instanceof Probe)
	  po = (Probe) MiviviaSys.makeMiviviaObject("Probe");
      else {
          System.out.println("What do I need to create ? ->PopulationNode");
          po = (RealPopulation) MiviviaSys.makeMiviviaObject("RealPopulation");
      }

      //Setting the element (cell type, network, etc.) referred by the popualtion
      if (po instanceof ElementRef ) {
          // Only ElementRef objects carry an elementClass reference, which is pointed at
          // elementRef by name.
          if (elementRef != null)
              ((ElementRef)po).elementClass.setTargetName(elementRef);
          else
              ((ElementRef)po).elementClass.setTargetName("notset");
      }

      if (FirstAddition)
      {
          // Seeds Count above every number StartSet reports for the names already in the set, so
          // new names follow on from them; an empty set leaves Count as it is.
          if (!parentset.isEmpty()) {
              Object[] ListObj = parentset.toArray();
              Count=0;
              for (int i=0; i<ListObj.length; i++)
              {
                  int temp = StartSet(((NamedObject)(ListObj[i])).getName());
                  // For example StartSet results of 0 and 4 leave Count at 5.
                  if (temp>=Count)
                      Count=temp+1;
              }
          }
          FirstAddition=false;
      }

      // po is a RealPopulation when the element is not a Network, AbstractNeuron or Probe.
      // The generated name is the element name (or "population") followed by the counter,
      // for example "cellA3".
      if (element != null) {
	  String str = element.getName();
	  po.setName(str+Count);
      } else {
      	po.setName("population"+Count);
      }
      // The increment follows the naming, so the next node gets the following suffix even when it
      // goes into another parent set.
      Count++;


      // Links both ways: the model object points back to this node through editorInfo, the node
      // holds the object as its data, and the object joins parentset so the model hierarchy
      // matches the editor.
      po.editorInfo = this;
      parentset.addElement(po);  // maintain hierarchy
      setData(po);
      setParentSet(parentset);

      return po;
  }

  /**
   * Creates the object as above, then registers it in the environment namespace under the path and
   * its name joined by a dot, e.g. path "net1" and name "cellA3" give "net1.cellA3".
   */
  public void initUserData (Environment env, Set parentset, String path)
  {
      System.out.println("Adding a population... path "+path);

      NamedObject po = initUserData(parentset);
      env.getNamespace().addRef(path+"."+po.getName(), po);

  }


  /**
   * Must be called before initUserData, whose class choice and naming depend on these two values.
   */
  public void setElement(String r, Element e)
  {
      elementRef = r;
      element = e;
  }



  /** Standard observer method for image loading notification */
  public boolean imageUpdate(Image img,
                             int infoflags,
                             int x, int y,
                               int w, int h)
  {
    // Returning false once ALLBITS is set tells AWT the image is complete and no more updates are
    // wanted; true keeps notifications coming while it loads.
    if ((infoflags & ALLBITS) != 0) {
      System.out.println("Image: done it all!" + infoflags);
      return false;
    }
    return true;
  }


  /**
   * Draw this Node onto the graphics context.
   */

  public void draw(Graphics2D g)
  {
      Font f = font;
      boolean selected = false;
      String msg = getName();
      Object Param;
          RGBColour colour;
          // The emphasized node gets a fixed highlight colour and counts as selected, which also
          // turns off the texture and, for networks, adds a white outline.
          if (this == BasicClickablePoint.EmphasizedPoint)
          {
              colour = new RGBColour("-ffcd");
              selected=true;
          }
          else
          {
              colour = this.colour;
          }
          // When HaveDrawingParameter finds a cell factory it paints the whole node, label
          // included, and the early return skips the box, label and structure picture below.
          Param = HaveDrawingParameter();

          if (Param != null)
          {
              //The cell factory draws the node itself
              ((BasicRunnableCellFactory)Param).draw(g, getData(), getX(), getY(), getWidth(), getHeight(),msg,selected,f);
              return;
          }

          // Text width centres the label; text height places the structure picture rows below the
          // centre.
          int sw = g.getFontMetrics(f).stringWidth(msg);
          int sh = g.getFontMetrics(f).getHeight();

          g.setFont(f);

	  // Every node whose data is a SubNetwork or whose element is a Network is drawn as a network
	  // glyph; every other one as a rounded box.
	  if (!((getData() instanceof SubNetwork) || (element!=null && element instanceof Network)))
	  {
              // The shadow is the same box in a darker shade, offset 4 pixels right and down;
              // corner arcs are 20% of the width and height.
              int shade = 4;
              g.setColor(colour.getColor().darker());
              g.fill(new RoundRectangle2D.Double(getX0()+shade, getY0()+shade, getWidth(), getHeight(), getWidth()*0.2, getHeight()*0.2));

              // Texture only when the static TextureDisplay switch is on and the node is not
              // selected.
              if (PopulationNode.TextureDisplay && !selected)
              {
                  if (elementImage==null)
                      BuildTexture();

                  TexturePaint gradient;
                  // Buffers are tried in order: a colour value equal to the one BuildTexture also
                  // tests selects the light-green buffer, then Probe data the blue one, else the
                  // default; elementImage is painted into the chosen shared buffer first.
                  if (colour.value.compareTo("-df25e0")==0)
                  {
                      Graphics2D gi = bi_LightGreen.createGraphics();
                      if (elementImage!=null)
                          gi.drawImage(elementImage,0,0, this);

                      // The anchor rectangle is the node's own box, so one tile of the texture is
                      // stretched over the whole node and moves with it.
                      gradient = new TexturePaint(bi_LightGreen, new Rectangle2D.Double(getX0(), getY0(), getWidth(), getHeight()) );
                  }
                  else if (data!=null && data instanceof Probe)
                  {
                      Graphics2D gi = bi_Blue.createGraphics();
                      if (elementImage!=null)
                          gi.drawImage(elementImage,0,0, this);

                      gradient = new TexturePaint(bi_Blue, new Rectangle2D.Double(getX0(), getY0(), getWidth(), getHeight()) );
                  }
                  else
                  {
                      Graphics2D gi = bi.createGraphics();
                      if (elementImage!=null)
                          gi.drawImage(elementImage,0,0, this);

                      gradient = new TexturePaint(bi, new Rectangle2D.Double(getX0(), getY0(), getWidth(), getHeight()) );
                  }
                  g.setPaint(gradient);
              }
              else
                  g.setColor(colour.getColor());

              g.fill(new RoundRectangle2D.Double(getX0(), getY0(), getWidth(), getHeight(), getWidth()*0.2, getHeight()*0.2));
	  }
	  else
	  {
              // SIZE is the smaller side, so the glyph's dots and insets stay round and inside the
              // box when the node is not square.
              double SIZE = getHeight();
              if (SIZE>getWidth())
                  SIZE = getWidth();


              BasicStroke stroke = new BasicStroke(2f);
              g.setStroke(stroke);
              g.setColor(java.awt.Color.DARK_GRAY);

              double[] Xs = new double[4];
              double[] Ys = new double[4];

              // Four points at top, left, right and bottom, each inset from the edge by a tenth of
              // SIZE.
              Xs[0]=getX();
              Ys[0]=getY()-getHeight()*0.5+SIZE*0.1;
              Xs[1]=getX()-getWidth()*0.5+SIZE*0.1;
              Ys[1]=getY();
              Xs[2]=getX()+getWidth()*0.5-SIZE*0.1;
              Ys[2]=getY();
              Xs[3]=getX();
              Ys[3]=getY()+getHeight()*0.5-SIZE*0.1;
              // Joining every pair draws six lines between the four points.
              for (int i=0; i<4; i++)
              {
                  for (int j=i+1; j<4; j++)
                  {
                      g.draw(new Line2D.Double(Xs[i], Ys[i], Xs[j], Ys[j]));
                  }
              }

              // With element null this branch was reached through SubNetwork data, so the cast
              // holds and the name comes from its target name.
              String machin;
              if (element==null)
                  machin = ((SubNetwork)getData()).elementClass.getTargetName();
              else
                  machin = this.element.getName();

              Color[] arrayColor = new Color[4];
              // Each dot's colour comes from a character of the name read from its end, or from
              // the dot index when the name is too short; e.g. "net" gives 't' (116, remainder 4)
              // orange, 'e' (101, remainder 5) pink, 'n' (110, remainder 6) red, and index 3
              // magenta.
              int length = machin.length();
              for (int l=0; l<4; l++)
              {
                  if (l>=length)
                      arrayColor[l]=createColor(l);
                  else
                      arrayColor[l]=createColor(machin.charAt(length-1-l));
              }

              //Drawing nodes
              g.setColor(java.awt.Color.white);
              g.setStroke(new BasicStroke(1f));

              if (selected)
                  g.draw(new RoundRectangle2D.Double(getX()-getWidth()*0.5, getY()-getHeight()*0.5, getWidth(), getHeight(), getWidth()*0.2, getHeight()*0.2));

              // Dots of diameter 0.2 times SIZE are centred on the line ends, top, left, right and
              // bottom in that order.
              g.setColor(arrayColor[0]);
              g.fill(new Ellipse2D.Double(getX()-SIZE*0.1,getY()-getHeight()*0.5,SIZE*0.2, SIZE*0.2));
              g.setColor(arrayColor[1]);
              g.fill(new Ellipse2D.Double(getX()-getWidth()*0.5,getY()-SIZE*0.1,SIZE*0.2, SIZE*0.2));
              g.setColor(arrayColor[2]);
              g.fill(new Ellipse2D.Double(getX()+getWidth()*0.5-SIZE*0.2,getY()-SIZE*0.1,SIZE*0.2, SIZE*0.2));
              g.setColor(arrayColor[3]);
              g.fill(new Ellipse2D.Double(getX()-SIZE*0.1,getY()+getHeight()*0.5-SIZE*0.2,SIZE*0.2, SIZE*0.2));
	  }
          g.setColor(java.awt.Color.white);
          // Label in white, horizontally centred on the node and a quarter of its height above the
          // centre; sw/2 is integer division.
          g.drawString(msg, (float) (getX()-sw/2), (float) (getY()-getHeight()/4d));

      Object d = getData();
      // Population data gets extras drawn over the box: a module image and a picture of its
      // structure.
      if (d instanceof Population) {
	  Population p = (Population)getData();

	  if (p == null)
	      return;
	  Namespace ns = SpecialEditors.getEnvironment().getNamespace();
	  Object el = ns.deRef((p).elementClass);

	  if (el instanceof ModuleNeuron) {
              if (elementImage==null)
              {
                  //There should be a better way ...
                  //This is to check if the element is a Module
                  try
                  {
                      ModuleNeuron mn = (ModuleNeuron)el;
                      ModuleRef mr = mn.module;
                  }
                  catch (Exception e)
                  {
                      System.out.println("Something went wrong with getting ModuleNeuron image "+e);
                  }
              }

	      // Drawn with its top-left corner at the node's centre, and only when an image is already
	      // set, e.g. by BuildTexture.
	      if (elementImage != null) { //se l'abbiamo
		  AffineTransform it = new AffineTransform();
		  it.translate(getX(),getY());
		  g.drawImage(elementImage,it,this);
	      }
	  }

	  if (p instanceof RealPopulation)
	  {
	      PopulationStructure ps = ((RealPopulation)p).structure;
	      // A 1-D grid of more than 50 cells is given as text; smaller ones as a row of dots 1.5
	      // text lines below the centre.
	      if (ps instanceof Grid1DStructure)
	      {
		  int sz = ((Grid1DStructure)ps).size;
		  if (sz > 50)
		  {
		      g.drawString("size="+sz, (float) getX()-sw/2, (float) getY()+sh*1.5f);
		  }
		  else
		  {
		      getX0();
		      double y0=getY0();
		      // Spacing is width/(2*size), so the dots fill the middle half of the box: width 100
		      // and size 5 give spacing 10, dot diameter 2.5 and dot centres from 25 left of the
		      // centre to 15 right.
		      double spc = ((double)getWidth())/(sz*2);
		      double dotw = spc/4;

		      for (int i = 0; i < sz; i++)
			  g.fill(new Ellipse2D.Double(getX()-getWidth()/4d+i*spc-dotw/2,y0+sh*1.5-dotw/2,dotw,dotw));
		  }
	      }
	      else if (ps instanceof Grid3DStructure)
	      {
		  int xs = ((Grid3DStructure)ps).xsize;
		  int ys = ((Grid3DStructure)ps).ysize;
		  int zs = ((Grid3DStructure)ps).zsize;
		  // A 3-D grid is drawn as dots only when its cell count is between 1 and 499; otherwise
		  // its three sizes are printed.
		  if (xs*ys*zs < 500 && xs*ys*zs > 0)
		  {
		      getX0();
		      double y0=getY0();
		      // x and y spacing spread the cells over half the width and height; each z layer is
		      // shifted by width and height divided by 10*zsize, so the layers appear stacked
		      // diagonally.
		      double xspc = ((double)getWidth())/(xs*2);
		      double yspc = ((double)getHeight())/(ys*2);
		      double zxspc = ((double)getWidth())/(zs*10);
		      double zyspc = ((double)getHeight())/(zs*10);
		      double dotw = xspc/4;
		      double doth = yspc/4;
		      // The dot is square, using the smaller of the two sizes.
		      if (dotw > doth)
			  dotw = doth;
		      else
			  doth = dotw;

		      for (int i = 0; i < xs; i++)
		      {
			  double xp = getX()-getWidth()/4d+i*xspc;
			  for (int j = 0; j < ys; j++)
			  {
			      double yp = y0+sh*1.5+j*yspc+doth/2;
			      for (int k = 0; k < zs; k++)
				  g.fill(new Ellipse2D.Double(xp+k*zxspc-dotw/2,yp+k*zyspc-doth/2,dotw,doth));
			  }
		      }
		  }
		  else
		      g.drawString("size=["+((Grid3DStructure)ps).xsize+","+((Grid3DStructure)ps).ysize+","+((Grid3DStructure)ps).zsize+"]",
				(float) getX()-sw/2, (float) getY()+sh*1.5f);
	      }
	      else if (ps instanceof IndexedStructure)
	      {
		  // An indexed structure only shows its number of dimensions.
		  g.drawString("index ndims=["+((IndexedStructure)ps).ndims+"]",
				(float) getX()-sw/2, (float) getY()+sh*1.5f);
	      }
	  }
      }
  }

  /**
   * Duplicate this PopulationNode with the same position, size, colour and element.
   *
   * @param xpix unused.
   * @param ypix unused.
   *
   * @return the Node that is the copy.
   */
  public Node duplicate(double xpix, double ypix)
  {
      // The copy starts at this node's centre rather than at xpix and ypix. It shares the same
      // element, but no model data is attached until initUserData runs. It gets its own colour
      // object, so recolouring one node leaves the others made from the same template.
      PopulationNode ret = new PopulationNode(cx, cy, xsize, ysize, new RGBColour(colour.value));
      ret.setElement(elementRef,element);
      return ret;
  }

  public String toString() {
    return "PopulationNode "+getName()+" at "+cx+" "+cy;
  }


  /**
   * This Node needs to ask the Link to move according to his own movement
   */
  private double[] MoveLink (boolean Start, ControlPoint[] linkPoint, double dx, double dy)
  {
      // Returns the offset for the link corner next to the dragged end, placed where two lines
      // cross: one through the end's new position along its old segment direction, one through the
      // next point along its old segment direction, so both segments keep their angles. Needs at
      // least three points. E.g. Start with points (0,0), (10,0), (10,10) and a step of (0,5): the
      // lines are y = 5 and x = 10, they meet at (10,5), and (0,5) is returned.
      double[] to_return = new double[2];

      double Xdir1, Ydir1, Xdir2, Ydir2;
      double d,e,det, det2;
      int pt1, pt2, k;

      // Start uses points 0, 1 and 2; the other end uses the last three in reverse.
      if (Start)
      {
          Xdir1 = linkPoint[0].cx-linkPoint[1].cx;
          Ydir1 = linkPoint[0].cy-linkPoint[1].cy;

          Xdir2 = linkPoint[2].cx-linkPoint[1].cx;
          Ydir2 = linkPoint[2].cy-linkPoint[1].cy;

          pt1 = 0;
          pt2 = 2;
      }
      else
      {
          Xdir1 = linkPoint[linkPoint.length-1].cx-linkPoint[linkPoint.length-2].cx;
          Ydir1 = linkPoint[linkPoint.length-1].cy-linkPoint[linkPoint.length-2].cy;

          Xdir2 = linkPoint[linkPoint.length-3].cx-linkPoint[linkPoint.length-2].cx;
          Ydir2 = linkPoint[linkPoint.length-3].cy-linkPoint[linkPoint.length-2].cy;

          pt1 = linkPoint.length-1;
          pt2 = linkPoint.length-3;
      }

      //Let's compute the lines equations
      if (Xdir1<0.001 && Xdir1>-0.001)
      {
          // A near-vertical direction (Xdir1 within 0.001 of zero) becomes the line x = d through
          // the end's moved x.
          d = linkPoint[pt1].cx+dx;
          Xdir1 = 0;
          Ydir1 = 1;
      }
      else
      {
          // Otherwise the line y = m*x + c is stored with Ydir1 = -m and Xdir1 = 1, so d = y - m*x
          // at the moved end; both forms satisfy Xdir*y + Ydir*x = constant.
          Ydir1 = -Ydir1/Xdir1;
          Xdir1 = 1;
          d = linkPoint[pt1].cy+dy+Ydir1*(linkPoint[pt1].cx+dx);
      }

      // The second line runs through the unmoved point two steps from the end, so e uses its
      // current coordinates without dx and dy.
      if (Xdir2<0.001 && Xdir2>-0.001)
      {
          e = linkPoint[pt2].cx;
          Xdir2 = 0;
          Ydir2 = 1;
      }
      else
      {
          Ydir2 = -Ydir2/Xdir2;
          Xdir2 = 1;
          e = linkPoint[pt2].cy+Ydir2*linkPoint[pt2].cx;
      }

      //Determining if the two lines are colinear
      det = -Ydir2*Xdir1+Ydir1*Xdir2;
      // det2 is the squared sine of the angle between the lines; below 0.01, about 5.7 degrees,
      // they count as parallel and the corner just takes half the step.
      det2 = det*det / ((Ydir2*Ydir2+Xdir2*Xdir2)*(Ydir1*Ydir1+Xdir1*Xdir1));
      if (det2<0.01)
      {
          to_return[0]=dx*0.5;
          to_return[1]=dy*0.5;
          return to_return;
      }

      // Cramer's rule with 1/det gives the crossing point's x and y.
      det=1/det;

      if (Start)
          k=-1;
      else
          k=1;

      // Stepping pt2 back toward the end (k = -1 at the start, +1 at the far end) gives the
      // corner's index, 1 or length-2, whose current position is subtracted so an offset is
      // returned rather than a position.
      pt2+=k;
      to_return[0] = Xdir2*det*d-Xdir1*det*e-linkPoint[pt2].cx;
      to_return[1] = -Ydir2*det*d+Ydir1*det*e-linkPoint[pt2].cy;

      return to_return;
  }

  /**
   * Looks up a BasicRunnableCellFactory that can draw this node: for Population data through the
   * element's ModuleNeuron module parameters, otherwise for ModuleProbe data through the probe's
   * own module parameters; returns null when a step is missing or of another type.
   */
  private Object HaveDrawingParameter()
  {
      Object d = getData();
      if (d instanceof Population)
      {
          Population p = (Population)getData();

          if (p == null)
              return null;

          Namespace ns = SpecialEditors.getEnvironment().getNamespace();
          Object el = ns.deRef((p).elementClass);

          if (el instanceof ModuleNeuron)
          {
              //This is to check if the element is a Module
              //and if it can be draw
              Object Parameter;
              Parameter = ((ModuleNeuron)el).module;
              if (Parameter!=null && Parameter instanceof ModuleRef)
              {
                  Parameter = ((ModuleRef) Parameter).parameters;
                  if (Parameter!=null && Parameter instanceof BasicRunnableCellFactory)
                  {
                      // Drawing has a side effect here: a null or empty MeasureLists is replaced
                      // by a new set, and the factory is bound to it under the neuron's name in
                      // the models.CellModel.neurons path before the factory is returned.
                      if (((ModuleNeuron)el).MeasureLists==null)
                      {//a Measurement List Should be created
                          ((ModuleNeuron)el).MeasureLists = new MeasurementSet("ModuleMeasurement");
                          ((BasicRunnableCellFactory)Parameter).setFactory(((ModuleNeuron)el).MeasureLists,"models.CellModel.neurons."+((ModuleNeuron)el).getName());
                      }
                      else if (((ModuleNeuron)el).MeasureLists.size()==0)
                      {//a Measurement List Should be created
                          ((ModuleNeuron)el).MeasureLists = new MeasurementSet("ModuleMeasurement");
                          ((BasicRunnableCellFactory)Parameter).setFactory(((ModuleNeuron)el).MeasureLists,"models.CellModel.neurons."+((ModuleNeuron)el).getName());
                      }

                      return Parameter;
                  }
              }
          }
      }
      else if (d!=null && d instanceof ModuleProbe)
      {
          Object Parameter;
          Parameter = ((ModuleProbe)d).module;
          if (Parameter!=null && Parameter instanceof ModuleRef)
          {
              Parameter = ((ModuleRef) Parameter).parameters;
              if (Parameter!=null && Parameter instanceof BasicRunnableCellFactory)
              {
                  return Parameter;
              }
          }
      }

      return null;
  }

    /**
     * Maps an index to one of eight colours by its remainder mod 8; a negative remainder matches
     * no case and gives yellow.
     */
    private Color createColor(int colorIndex)
    {
        int s = colorIndex%8;
        if (s==0)
        {
            return java.awt.Color.BLUE;
        }
        if (s==1)
        {
            return java.awt.Color.CYAN;
        }
        if (s==2)
        {
            return java.awt.Color.GREEN;
        }
        if (s==3)
        {
            return java.awt.Color.MAGENTA;

        }
        if (s==4)
        {
            return java.awt.Color.ORANGE;
        }
        if (s==5)
        {
            return java.awt.Color.PINK;
        }
        if (s==6)
        {
            return java.awt.Color.RED;
        }
        return java.awt.Color.YELLOW;
    }

    /**
     * Static, so the switch applies to every node on its next draw.
     */
    public static void setDisplayTexture(boolean Display)
    {
	TextureDisplay = Display;
    }


    /**
     * Loads the three texture images named in the resources and reallocates the three shared
     * buffers as blank RGB images of matching size. elementImage ends as the green texture,
     * replaced by the light-green one for the tested colour value and by the blue one for Probe
     * data, the last match winning.
     */
    private void BuildTexture()
    {
        elementImage=null;

        //Create image from a resource
        String str = NetworkDesigner.resources.getString("texture_green");
        URL  myURL = PopulationNode.class.getResource(str);
        ImageIcon myIcon = new ImageIcon(myURL);
        elementImage = myIcon.getImage();

        //Creation of a TexturePaint rather than a Color
        int w_ = myIcon.getIconWidth();
        int h_ = myIcon.getIconHeight();
        // bi takes the green icon's size only; its pixels start blank and draw paints elementImage
        // into it.
        bi = new BufferedImage(w_, h_, BufferedImage.TYPE_INT_RGB);

        //The Light green one
        myURL = PopulationNode.class.getResource(NetworkDesigner.resources.getString("texture_light_green"));
        myIcon = new ImageIcon(myURL);
        w_ = myIcon.getIconWidth();
        h_ = myIcon.getIconHeight();
        bi_LightGreen = new BufferedImage(w_, h_, BufferedImage.TYPE_INT_RGB);

        if (colour.value.compareTo("-df25e0")==0)
            elementImage = myIcon.getImage();

        //The blue one
        myURL = this.getClass().getResource(NetworkDesigner.resources.getString("texture_blue"));
        myIcon = new ImageIcon(myURL);
        w_ = myIcon.getIconWidth();
        h_ = myIcon.getIconHeight();
        bi_Blue = new BufferedImage(w_, h_, BufferedImage.TYPE_INT_RGB);

        if (data!=null && data instanceof Probe)
            elementImage = myIcon.getImage();
    }
}
