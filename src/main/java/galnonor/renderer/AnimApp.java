/*
 * Hosts a Java 3D canvas in a Swing panel, builds the scene graph and turns simulation entities
 * into pickable, animated cell shapes. The constructor creates the canvas, then the scene from
 * createSceneGraph, then the universe and PickCanvas, so objTrans exists before addEntityToVis
 * attaches entity branches to it. Each added cell is registered twice: by entity ID in entityData,
 * for highlightDest, and by its Shape3D nodes in nodes, so the mouse handlers can map a picked
 * shape back to its entity. mousePressed stores pick results that mouseClicked reuses, and its
 * clickConnections call is paired with a second one in mouseReleased.
 */
package galnonor.renderer;

import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.behaviors.mouse.MouseTranslate;
import com.sun.j3d.utils.behaviors.mouse.MouseZoom;
import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.PickTool;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.media.j3d.Alpha;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Geometry;
import javax.media.j3d.LineArray;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import galnonor.implementation.Shape;
import galnonor.kernel.Pos;
import galnonor.stats.SimNegexpObj;
import galnonor.stats.SimNormalObj;
import galnonor.stats.SimUniformObj;

public final class AnimApp extends JPanel implements MouseListener
{
  
  // Stuff to hook up to the outside world
  Pausable p;
  /**
   * Receives clickConnections requests when a picked entity is pressed and released.
   */
  Netvis nv;
  
  /**
   * BranchGroups that addEntityToVis attached under objTrans; clean detaches each one, which works
   * because createSThCell sets ALLOW_DETACH on them.
   */
  Vector Branches = new Vector();
  
  // Turn this on for more debugging info
  static boolean debug = false;
  
  MyCanvas3D theCanvas; // widget
  
  public void stopRenderer()
    {
      theCanvas.stopRenderer();
    }
  
  public void startRenderer()
    {
      theCanvas.startRenderer();
    }
  
  public void continuousRender()
    {
      theCanvas.setMode(true);
    }
  
  /**
   * Base seed; each generator below adds its own offset so that the generators get different
   * seeds.
   */
  int rseed = 123237;      
  
  SimUniformObj randomloc = new SimUniformObj("", 0.3, 1., rseed + 2);  //rand distance loc on grid
  SimNormalObj randomwgt = new SimNormalObj("", 2.5,0.5, rseed + 3); 	 //rand weights for connections
  
  Random gen = new Random();
  
  Alpha inputPortOn;
  Alpha inputPortOff;
  
  boolean onoff = false;
  
  /**
   * Thread driving the animation; a new one is started each time animation is switched on, and the
   * current one is finished when it is switched off.
   */
  AnimThread athread = null;
  
  /**
   * Looks up the entity's NodeData by ID, flips its highlight flag and advances its AnimMat by one
   * step. Only entities registered in entityData, which are the red spheres from addEntityToVis,
   * can be found; for any other ID a message is printed.
   */
  public void highlightDest(int dest)
    {
      if (debug)
        System.out.println("AnimApp Highlighting entity ID " + dest);
      // A freshly boxed Integer still finds the entry because Hashtable keys compare by value.
      NodeData nd = (NodeData)entityData.get(new Integer(dest));
      if (nd != null) {
        nd.toggleHighlight();
        AnimMat am = nd.am;
        if (am != null) {
          am.step();
        }
      } else
        System.out.println("NodeData not found for entity " + dest);
    }
    
  public void addConnToVis(Pos p1, Pos p2)
    {
      System.out.println("AnimApp Adding conn to vis " + p1 + " " + p2);
    }
  
  public void toggleAnim()
    {
      // After the flip, getAnimation reports the new state, which decides whether a thread is
      // started or stopped.
      theCanvas.setAnimation(!theCanvas.getAnimation());
      if (theCanvas.getAnimation()) {
        athread = new AnimThread(50, theCanvas);
        athread.start();
      } else if (athread != null) 
        athread.finish();
    }
  
  public TransformGroup createObject(Material m, float size, double x,
                                     double y, double z)
    {
      // Unit scale plus a translation, so the box is centred at (x, y, z) without being resized;
      // the other builders below use the same transform.
      Transform3D t = new Transform3D();
      t.set(1.0, new Vector3d(x, y, z));
      TransformGroup objTrans = new TransformGroup(t);
      
      Appearance app = new Appearance();
      app.setMaterial(m);
      
      Box obj;
      obj = new Box(size, size, size, 
                    Primitive.GENERATE_NORMALS, app);
      
      objTrans.addChild(obj);
      
      return(objTrans);
    }
  
  /**
   * Maps scene-graph nodes, mostly Shape3Ds, to their NodeData; the pick handlers look up the
   * Shape3D returned by PickResult here.
   */
  Hashtable nodes = new Hashtable();
  /**
   * Maps Integer entity IDs to NodeData for highlightDest.
   */
  Hashtable entityData = new Hashtable();
  
  /**
   * Root of all entity geometry and the target of the mouse rotate, zoom and translate behaviours,
   * so it needs transform read/write and children extend/write to take new branches while live.
   */
  TransformGroup objTrans;
  
  /**
   * Per-entity record: ID, name, position, shape, optional level-of-detail Switch, optional
   * AnimMat, and the highlight and detail flags.
   */
  final class NodeData {
    String name;
    int eid;
    Switch sw;
    public boolean highlight;
    public boolean detailed;
    public AnimMat am;
    public double x,y,z;
    public Shape s;
    NodeData(int eid, String n) {
      highlight = false;
      detailed = false;
      this.eid = eid;
      name = n;
      sw = null;
      am = null;
    }
    NodeData(int eid, String n, double x, double y, double z, Shape s, AnimMat am) {
      highlight = false;
      detailed = false;
      this.eid = eid;
      name = n;
      sw = null;
      this.x = x; this.y = y; this.z = z;
      this.s = s;
      this.am = am;
    }
    public int getEntityID() { return eid; }
    public String getName() { return name; }
    public Switch getSwitch() { return sw; }
    public void setSwitch(Switch sw) {
      this.sw = sw;
    }
    /**
     * Shows child 1 of the switch when detailed and child 0 otherwise; it does nothing until
     * setSwitch has been called.
     */
    public void updateSwitch() {
      if (sw != null) {
        if (detailed) {
          sw.setWhichChild(1);           
        } else {
          sw.setWhichChild(0);
        }
      }
    }
    /**
     * The switch is updated only when the flag actually changes, so repeated calls cost nothing.
     */
    public void setHighlight() {
      if (!highlight) { highlight = true; updateSwitch();}
    }
    public void clearHighlight() {
      if (highlight) { highlight = false; updateSwitch();}
    }
    public void toggleHighlight() {
      if (highlight) clearHighlight(); else setHighlight();
    }
    public void toggleDetail() {
      detailed = !detailed;
      updateSwitch();
    }
  }
    
  /**
   * Builds a CubeQA shape at (x, y, z) inside a transform group that can be moved after going
   * live, and enables the shape's capabilities for picking.
   */
  public TransformGroup createSphere(Material m, float size, double x,
                                     double y, double z, NodeData nd)
    {
      Transform3D t = new Transform3D();
      t.set(1.0, new Vector3d(x, y, z));
      TransformGroup objTrans = new TransformGroup(t);
      Appearance app = new Appearance();
      app.setMaterial(m);
      
      /* a shape made of quads */
      Geometry geom = new CubeQA();
      
      Shape3D shape = new Shape3D(geom, app);
      
      objTrans.setCapability(1);
      objTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      objTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      
      objTrans.addChild(shape);
      
      /* following is reqd for picking + mouse rotate */
      shape.setCapability(14);
      shape.setCapability(15); 
      shape.setCapability(1);
      
      PickTool.setCapabilities(shape, 4100);
      
      // The transform group, not the Shape3D, is the key stored in nodes here.
      nodes.put(objTrans , nd);
      
      return(objTrans);
    }
    
    
    /**
     * Wraps a translated box in its own BranchGroup so it can be attached to a live scene as a
     * unit.
     */
    public BranchGroup createBranchObject(Material m, float size, double x,
                                     double y, double z)
    {
      Transform3D t = new Transform3D();
      t.set(1.0, new Vector3d(x, y, z));
      BranchGroup objTrans = new BranchGroup();
      TransformGroup tg = new TransformGroup(t);
      objTrans.addChild(tg);
      
      Appearance app = new Appearance();
      app.setMaterial(m);
      Box obj;
      obj = new Box(size, size, size, 
                    Primitive.GENERATE_NORMALS, app);
      tg.addChild(obj);
      // Compiling before the group is attached lets Java 3D optimise the subgraph; the caller
      // cannot change it afterwards.
      objTrans.compile();
      return(objTrans);
    }
    
    
  /**
   * Builds a box soma at the origin of its group, with a thin vertical box and a long horizontal
   * box stacked above it, all sharing one appearance.
   */
  public TransformGroup createGranule(Material m, float size, double x,
                                     double y, double z)
  {
    Transform3D t = new Transform3D();
    t.set(1.0, new Vector3d(x, y, z));
    TransformGroup objTrans = new TransformGroup(t);
    Appearance app = new Appearance();
    app.setMaterial(m);

    Box soma = new Box(size, size, size,
                  Primitive.GENERATE_NORMALS  | Primitive.GENERATE_TEXTURE_COORDS, app);

    //axon to PF is 3 deep, Soma is 6 wide
    Transform3D asct = new Transform3D();
    // Box sizes are half-extents, so this box, centred 3 up with half-height 3, runs from the soma
    // centre at y = 0 up to y = 6.
    asct.set(1.0, new Vector3d(0.0, 3.0, 0.0));
    TransformGroup asctg = new TransformGroup(asct);

    Box asc = new Box(0.05f, 3, 0.05f,
                           Primitive.GENERATE_NORMALS  | Primitive.GENERATE_TEXTURE_COORDS, app);
    asctg.addChild(asc);

    Transform3D pft = new Transform3D();
    // The horizontal box sits at y = 6, the top of the vertical box, and spans 20 units in x
    // because its half-length is 10.
    pft.set(1.0, new Vector3d(0.0, 6.0, 0.0));
    TransformGroup pftg = new TransformGroup(pft);

    Box pf = new Box(10.f, 0.05f, 0.05f,
                     Primitive.GENERATE_NORMALS  | Primitive.GENERATE_TEXTURE_COORDS, app);

    pftg.addChild(pf);

    objTrans.addChild(soma);
    objTrans.addChild(asctg);
    objTrans.addChild(pftg);

    return(objTrans);
  }

  /**
   * Creates the soma as a small pickable sphere and registers its shape
   * with the given node data.
   */
  public Node createMySphere(Appearance app, Color3f col, NodeData nd)
  {
    Sphere sph = new Sphere(0.3f, 63, 5, app);
    sph.setPickable(true);
    Shape3D shape = sph.getShape();
    // The Shape3D inside the Sphere is registered because picking reports Shape3D nodes, not the
    // Sphere primitive.
    nodes.put(shape, nd);
    return sph;
  }

  /**
   * Draws one line segment from the local origin, which is the soma centre because the parent
   * group is translated to (x, y, z), to each non-null Pos in v. Elements must be Pos, or the cast
   * throws.
   */
  public Node createAxonDendrite(Appearance app, Color3f col,
				 NodeData nd, Vector v,
				 double x, double y, double z)
  {
    // Null entries are copied out first so that the array sizes below count only real positions.
    int v_realsize = v.size();
    Vector v2 = new Vector();
    for(int i=0;i<v_realsize ;i++) {
      if(v.elementAt(i) != null) { v2.add(v.elementAt(i));
      }
    }

    int vsize = v2.size();
    // With no usable positions there is nothing to draw and the caller receives null.
    if(vsize == 0) return null;
    int vsize_2 = 2 * vsize;
    Point3d[] pts = new Point3d[vsize_2];
    Color3f[] couls = new Color3f[vsize_2];
    int ik;

    for(ik=0;ik<vsize;ik++) {
      pts[2*ik] = new Point3d(0.,0.,0.);
      Pos pos = (Pos)(v2.elementAt(ik));

      // Example: with centre (10, 0, 0) and a Pos of (12, 1, 0), the segment runs from (0, 0, 0)
      // to (2, 1, 0) in the group's local space.
      pts[2*ik + 1] = new Point3d(pos.x-x, pos.y-y, pos.z-z); // minus the center of the sphere
      couls[2*ik] = col;
      couls[2*ik+1] = col;
    }
    LineArray la = new LineArray(pts.length,  LineArray.COORDINATES);
    la.setCoordinates(0, pts);
    Shape3D shape = new Shape3D(la, app);
    shape.setCapability(31);


    // Registering the line shape lets a pick on it resolve to the same entity as the soma.
    nodes.put(shape, nd);
    return shape;
  }

  /**
   * Builds a detachable BranchGroup translated to (x, y, z) that holds optional axon lines from v
   * and a small soma sphere, and stores a new Switch in nd for detail toggling.
   */
  public BranchGroup  createSThCell(Appearance app, float somasize,
				    float dend1len, float dend1diam, 
				    float dend2len, float dend2diam,
				    double x, double y, double z, NodeData nd, Vector v)
  {
    BranchGroup objTrans = new BranchGroup();
    objTrans.setCapability(BranchGroup.ALLOW_DETACH);
    objTrans.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
    Transform3D t = new Transform3D();
    t.set(1.0, new Vector3d(x, y, z));
    TransformGroup tg = new TransformGroup(t);
    tg.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    objTrans.addChild(tg);

    // Constructed showing child 0, which matches the not-detailed state that updateSwitch uses.
    Switch sw = new Switch(0);
    sw.setCapability(17);
    sw.setCapability(18);
    sw.setCapability(Switch.ALLOW_CHILDREN_EXTEND);
    sw.setCapability(Switch.ALLOW_CHILDREN_READ);
    sw.setCapability(Switch.ALLOW_CHILDREN_WRITE);
    nd.setSwitch(sw);
    // A null vector means no axon lines; only the soma is added.
    if(v!=null)
      {
	Node axon = createAxonDendrite(app, new Color3f(0.f, 1.f, 0.f),
				       nd, v, x, y, z);
	tg.addChild(axon);
      }
    
    // simple shape
    Node simplesoma = createMySphere(
				     app, new Color3f(1.f, 0.f, 0.f), nd);
    tg.addChild(simplesoma);

    objTrans.compile();
    return objTrans;
  }


  // not used anymore
  Vector3f getNorm(Point3f p1, Point3f p2, Point3f p3){
    // Returns the unit normal of the cross product of (p2 - p1) and (p2 - p3); for p1 = (0,0,0),
    // p2 = (1,0,0) and p3 = (1,1,0) this gives (1,0,0) x (0,-1,0) = (0,0,-1).
    Vector3f n1 = new Vector3f(p2);
    n1.sub(p1);
    Vector3f n2 = new Vector3f(p2);
    n2.sub(p3);
    Vector3f n3 = new Vector3f();
    n3.cross(n1,n2);
    n3.normalize();
    return n3;
  }
	
  Color3f redCol = new Color3f(1.f, 0.f, 0.f);
  Color3f blueCol = new Color3f(0.f, 0.f, 1.f);
  Color3f greenCol = new Color3f(0.f, 1.f, 0.f);
  Color3f cyanCol = new Color3f(0.f, 1.f, 1.f);
  Color3f yellowCol = new Color3f(1.f, 1.f, 0.f);
  Color3f black = new Color3f(0.f, 0.f, 0.f);
  Color3f grey = new Color3f(0.5f, 0.5f, 0.5f);
  Color3f white = new Color3f(1.f, 1.f, 1.f);
  
  /**
   * Material arguments are ambient, emissive, diffuse and specular colours, then shininess.
   */
  Material redMat = new Material(redCol, black, redCol, white, 80.0f);
  Material granMat = new Material(redCol, black, redCol, white, 80.0f);
  Material blueMat = new Material(blueCol, black, blueCol, white, 80.0f);
  Material greenMat = new Material(greenCol, black, greenCol, white, 80.0f);
  Material excMat = new Material(yellowCol, grey, yellowCol, white, 40.0f);
  Material inhMat = new Material(cyanCol, grey, cyanCol, white, 40.0f);
  Material somaMat = new Material(cyanCol, grey, cyanCol, white, 40.0f);
  Material yellowMat = new Material(yellowCol, grey, yellowCol, white, 40.0f);
	
  /**
   * True while the mouse behaviour factors are scaled up by 5; this guard keeps repeated
   * shift-presses from multiplying them again.
   */
  boolean fastMode = false;
  MouseRotate mouseRotate;
  public MouseZoom mouseZoom;
  MouseTranslate mouseTranslate;

  /**
   * Builds root -> background and picking behaviour, and root -> objScale -> lights and objTrans,
   * with the mouse behaviours under objTrans. The lights sit under objScale, not objTrans, so they
   * stay fixed while the mouse rotates the entities.
   */
  public BranchGroup createSceneGraph(String[] args)
    {
      BranchGroup objRoot = new BranchGroup();
      
      // Create the transform group node and add it to the root of the subgraph.
      
      TransformGroup objScale = new TransformGroup();
      objScale.setCapability(1);
      
      Transform3D t3d = new Transform3D();
      // Example: an entity placed at x = 10 ends up at x = 2 and 10 units further from the viewer.
      t3d.set(0.2, new Vector3d(0.0, 0.0, -10.0)); // scale down and move the scene away from the viewer
      
      objScale.setTransform(t3d);
      objRoot.addChild(objScale);
      
      objTrans = new TransformGroup();
      objTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      objTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      objTrans.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
      objTrans.setCapability(1);
      objTrans.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      objScale.addChild(objTrans);
      
      redMat.setCapability(0);
      redMat.setCapability(1);
      
      // A radius of 100000 keeps the background, lights and behaviours active wherever the view
      // moves.
      BoundingSphere bounds = new BoundingSphere(new Point3d(0.0,0.0,0.0),100000.0);
      Color3f bgColor = new Color3f(0.1f, 0.1f, 0.3f);
      Background bg = new Background(bgColor);
      bg.setApplicationBounds(bounds);
      objRoot.addChild(bg);
      
      // Each behaviour writes objTrans's transform, which is why objTrans was given transform read
      // and write capabilities above.
      mouseRotate = new MouseRotate(objTrans);
      mouseRotate.setFactor(0.01);
      objTrans.addChild(mouseRotate);
      mouseRotate.setSchedulingBounds(bounds);

      mouseZoom = new MouseZoom(objTrans);
      mouseZoom.setFactor(0.04);
      objTrans.addChild(mouseZoom);
      mouseZoom.setSchedulingBounds(bounds);

      mouseTranslate = new MouseTranslate(objTrans);
      mouseTranslate.setFactor(0.01);
      objTrans.addChild(mouseTranslate);
      mouseTranslate.setSchedulingBounds(bounds);

      // MyPick receives theCanvas, so the constructor has to create the canvas before calling this
      // method.
      MyPick mp = new MyPick(objRoot, theCanvas, bounds);
      objRoot.addChild(mp);
      
      // create the lights for the scene
      Color3f lColor1 = new Color3f(0.8f, 0.8f, 0.8f);
      Color3f lColor2 = new Color3f(0.3f, 0.3f, 0.2f);
      Vector3f lDir1 = new Vector3f(-1.0f, -1.0f, -1.0f);
      Vector3f lDir2 = new Vector3f(0.0f, 0.0f, -1.0f);
      
      
      DirectionalLight lgt1 = new DirectionalLight(lColor1, lDir1);
      DirectionalLight lgt2 = new DirectionalLight(lColor2, lDir2);
      lgt1.setInfluencingBounds(bounds);
      lgt2.setInfluencingBounds(bounds);
      objScale.addChild(lgt1);
      objScale.addChild(lgt2);
      
      // The root is compiled before the universe makes it live; later additions go under objTrans,
      // which keeps its write capabilities.
      objRoot.compile();
      return(objRoot);
    }
    
    /**
     * isireg is a fixed gap and isirand is handed to the negative-exponential generator;
     * addEntityToVis adds one of each, both truncated, to get each gap between event times.
     */
    double isirand = 100;
    double isireg = 100;
    SimNegexpObj rand = new SimNegexpObj("", isirand, 1234);
    
    /**
     * Largest entity ID seen among the entities that receive a full cell and animation.
     */
    int maxEntityID = 0;
    
    PickCanvas pc;
    
    /**
     * consNode and doneCons hold the entity whose connections were requested on press so that
     * release repeats the request for it; doneToggle limits a click to one detail toggle; results
     * holds the last press's picks for mouseClicked.
     */
    NodeData consNode;
    boolean doneCons;
    boolean doneToggle;
    PickResult[] results;
    public SimpleUniverse u;
    
    /**
     * If s is null, only a blue box is built. Otherwise the colour picks a material, falling back
     * to yellow. Only a "sphere" shape coloured "red" produces a registered, animated cell under
     * objTrans. Any other shape name goes to the box branch. getColour and getShapeName must not
     * return null, because equals is called on them.
     */
    public void addEntityToVis(int eid, String name, double x, double y, double z, Shape s, Vector v)
      {
        BranchGroup bg = new BranchGroup();
        if (s == null) {
          bg = createBranchObject(blueMat, 0.5f,
                                  x,y,z);  
          
          
        } else {
          Material m;
          
          // Colour names are matched with equals, so they are case-sensitive; for example "Red"
          // gets the yellow material.
          String col = s.getColour();
      
          if (col.equals("red")) 
            m = redMat;
          else 
            if (col.equals("blue")) 
              m = blueMat;
            else if (col.equals("green")) 
              m = greenMat;
            else 
              m  = yellowMat;
          
          String sh = s.getShapeName();
          
          if (sh.equals("sphere")) 
            {
              Material newMat = new Material(greenCol, black,
                                             greenCol,
                                             white, 80.0f);
              Appearance newApp = new Appearance();
              newApp.setMaterial(newMat);

              newMat.setCapability(1);

              ColoringAttributes coloring_attributes=new ColoringAttributes(greenCol, 2);

              coloring_attributes.setCapability(0);
              coloring_attributes.setCapability(1);

              newApp.setCapability(8);
              newApp.setColoringAttributes(coloring_attributes);

              // Red spheres get their own green material and coloring attributes, which AnimMat
              // and AnimEvent later change at run time.
              if (col.equals("red")) {
                Vector vals = new Vector();
                vals.add(new Double(0.0));
                vals.add(new Double(1.0));
                AnimMat am = 
                  new AnimMat(newMat, vals, 0.0, 1.0, 1.f,0.f,0.f,0.f,1.f,0.f,1,coloring_attributes);
                      
                NodeData nd = new NodeData(eid, name, x, y, z, s, am); 
                
                // A repeated eid replaces the earlier NodeData in entityData, while the earlier
                // branch stays in Branches and in the scene.
                entityData.put(new Integer(eid), nd); // doing this for animation in canvas				
                      	
                // Each size is scale * 100 * factor; for scale 1.0 the soma size is 1.88 and the
                // first dendrite length is 70.19.
                BranchGroup muche = createSThCell(
                                                  newApp, (float)(s.getScale()*100.0*0.0188),
                                                  (float)(s.getScale()*100.0*0.7019),
                                                  (float)(s.getScale()*100.0*0.00318),
                                                  (float)(s.getScale()*100.0*0.5490),
                                                  (float)(s.getScale()*100.0*0.0020),
                                                  (float)x, (float)y, (float)z, nd, v);
                Branches.add(muche);
                objTrans.addChild(muche);
                
                Vector events = new Vector();
                int max = 1000;
                int lastT = 0;
                // Builds ascending event times until one reaches 1000, so the last one can go past
                // max. Example: with a sample of 37.8 the gap is 100 + 37 = 137, so 950 is
                // followed by 1087.
                while (lastT < max) {
                  int nextT = lastT + (int)isireg + (int)rand.sample();
                  events.addElement(new Integer(nextT));
                  lastT = nextT;
                }
                      
                // The baseline colour is green (0,1,0) and each event turns the material red
                // (1,0,0) for 5 steps; with skip 1, one step advances one time unit, and the cycle
                // restarts after 1000 steps.
                AnimEvent cfAnim =
                  new AnimEvent(newMat, events, 0, 1, 0, 1, 0, 0, max, 5, 1);
                      
                theCanvas.add(cfAnim);
                      
                if (maxEntityID < eid)
                  maxEntityID = eid;
                }
              }
          else {
            bg.addChild(createObject(m, (float)s.getScale(), x,y,z));  
          }
        }
      }
    
    /**
     * A shift-press scales the rotate, translate and zoom factors up by 5 once, and a plain press
     * scales them back. Example: rotate goes from 0.01 to 0.05 and back to 0.01. The press then
     * picks every shape under the cursor and, without shift, requests connections for the first
     * one that maps to an entity.
     */
    public void mousePressed(MouseEvent e)
      {
	
        
        if(e.isShiftDown())
          {
            // Exceptions from changing the factors are ignored, so fastMode only becomes true if
            // all three calls succeed.
            if (!fastMode)
              try {
                mouseRotate.setFactor(mouseRotate.getXFactor() * 5);
                mouseTranslate.setFactor(mouseTranslate.getXFactor() * 5);
                mouseZoom.setFactor(mouseZoom.getFactor() * 5);                
                fastMode = true;
              } catch (Exception ex) {}
          } else {
            if (fastMode) {
              fastMode = false;
              try {
                mouseRotate.setFactor(mouseRotate.getXFactor() / 5);
                mouseTranslate.setFactor(mouseTranslate.getXFactor() / 5);
                mouseZoom.setFactor(mouseZoom.getFactor() / 5);                
              } catch (Exception ex) {}
             }
            }
	
        // Sets the pick location from the mouse event before the pick is run.
        pc.setShapeLocation(e);
        doneToggle = false;
	
        // Results are sorted nearest first, or null when nothing is hit; they are kept for the
        // following mouseClicked.
        results = pc.pickAllSorted();
        if (results != null) {
          for (int i=0;i<results.length;i++)
            {
              Node n = results[i].getNode(PickResult.SHAPE3D);
              NodeData nd = (NodeData)nodes.get(n);
	    
              if(nd != null) {
		
                // doneCons allows only one connection request per press, for the nearest
                // registered shape.
                if(!e.isShiftDown() && !doneCons)
                  {
                    nv.clickConnections(nd.getEntityID());
                    doneCons = true;
                    consNode = nd;
                  }
              } else {
                System.out.println("NODE DATA not found:");
              }
            }
        }
      }
    
    /**
     * The second clickConnections call uses the same entity as the press, so requests always come
     * in press/release pairs.
     */
    public void mouseReleased(MouseEvent e)
      {
        if (doneCons) {
          nv.clickConnections(consNode.getEntityID());
          doneCons = false;
        }
        
      }
    
    public void mouseEntered(MouseEvent e)
      {
      }
    
    public void mouseExited( MouseEvent e )
      {
      }
    
    /**
     * Works on the picks from the preceding press. A shift-click flips the detail flag of the
     * first registered shape that has a switch with one or two children; a switch with no children
     * is left as it is.
     */
    public void mouseClicked(MouseEvent e)
      {
        if (results != null) {
          for (int i=0;i<results.length;i++)
	    {
              Node n = results[i].getNode(PickResult.SHAPE3D);              
              NodeData nd = (NodeData)nodes.get(n);
              if(nd != null) {
                
                if(e.isShiftDown() && !doneToggle)
                  {
                    System.out.println("Toggling LOD !!!");
                    Switch sw = nd.getSwitch();
                    if (sw != null) {
                      // Both the one-child and two-child cases flip the detail flag; for a
                      // one-child switch, only a message is printed before the flip.
                      if (sw.numChildren() == 2) {                      
                        nd.toggleDetail();
                        doneToggle = true;
                      } else if (sw.numChildren() == 1) {
                        // need to make a detailed version    
                        System.out.println("Making a detailed version....");
                        doneToggle = true;
                        nd.toggleDetail();
                      }
                      
                    } else {
                      System.out.println("Switch null :(");
                    }
                    
                  }
                
              } else {
                System.out.println("NODE DATA not found:");
              }
	      
            }
        }
      }
    
    /**
     * The order matters: the canvas exists before createSceneGraph, which passes it to MyPick, and
     * the PickCanvas is created on the scene before addBranchGraph makes the scene live.
     */
    public AnimApp(String args[],Pausable p,Netvis nv)
      {
	
        this.p = p;
        this.nv = nv;
        this.removeAll();
        this.setLayout(new BorderLayout());
        // Passing null asks MyCanvas3D to choose its own graphics configuration.
        theCanvas = new MyCanvas3D(null, this); // create a new widget
        add(theCanvas, BorderLayout.CENTER);      
        
        Buttons panel = new Buttons(this); 
        add(panel, BorderLayout.SOUTH);

        BranchGroup scene = createSceneGraph(args);

        u = new SimpleUniverse(theCanvas);

        // A tolerance of 1 widens the pick area around the cursor, and GEOMETRY mode tests
        // intersections against the actual geometry rather than bounding volumes.
        pc = new PickCanvas(theCanvas, scene);
        pc.setTolerance(1.f);
        pc.setMode(PickTool.GEOMETRY);
        theCanvas.addMouseListener(this);
        
        // This moves the ViewPlatform back a bit so the
        // objects in the scene can be viewed.
        u.getViewingPlatform().setNominalViewingTransform();
        u.addBranchGraph(scene);
        
        theCanvas.setMode(true); // set to animation mode by default
        
        validate();
	
      }
    

    
    /**
     * Cleans the canvas, then detaches every branch added by addEntityToVis from the live scene.
     */
    public void clean(){
	
      theCanvas.Clean();
      
      for (int i=0;i<Branches.size();i++) {
        BranchGroup o = (BranchGroup)Branches.elementAt(i);
        o.detach();
      }
      
      // Replacing the vector means a second clean finds no branches to detach.
      Branches = new Vector();
      
    }
    
  }
