/*
 * Acts as an editor link that carries a Projection or an Attachment connector as its data and
 * keeps that connector's source and destination references in line with the nodes its two ends are
 * attached to. initUserData takes the connector passed in, copies it, names the copy with a shared
 * counter and adds it to the parent set and the namespace. It then calls init, which gives the
 * copy fresh source and destination references. notifyTargetChanged rewrites a reference's target
 * name when an end moves to another node, using getRealTarget to compare names. drawName draws the
 * source and destination method icons before the name.
 */
package selvimex;

import java.awt.Graphics2D;

import mivivia.core.Connector;
import mivivia.core.ModuleRef;
import mivivia.core.PermanentSet;
import mivivia.core.Ref;
import mivivia.core.Set;
import mivivia.core.TreeRef;
import mivivia.model.cell.ModuleNeuron;
import mivivia.model.network.Attachment;
import mivivia.model.network.Element;
import mivivia.model.network.ElementRef;
import mivivia.model.network.GeneralProjection;
import mivivia.model.network.ModuleAttachment;
import mivivia.model.network.Network;
import mivivia.model.network.Population;
import mivivia.model.network.Projection;
import mivivia.sim.run.DestMethod;
import mivivia.sim.run.SourceMethod;
import mivivia.util.MiviviaSys;

/** This class is a simple inheritance of Link
  * used to change the drawname method to
  * show if we have a projection or an attachment
  *@see Link
  */

public class ProjectionLink extends Link
{
    /** static Count used to name the projections .
      */
    static int Count=0;
    /**
     * Static, so it is shared by every link: Count is seeded from existing names only on the first
     * initUserData call of the run, and never again for later parent sets.
     */
    static boolean FirstAddition=true;
    public ProjectionLink() 
    {
        super();
    }
    public ProjectionLink(double x1, double y1,
                   double cx, double cy,
                   double x2, double y2,
                   double w)
    {
		super(x1,y1,cx,cy,x2,y2,w);
    }
    public ProjectionLink(double x1, double y1,
                   double x2, double y2,
                   double w, RGBColour rc)
    {
		// The control point is set to the midpoint of the two ends.
		super(x1,y1,(x1+x2)/2,(y1+y2)/2,x2,y2,w,rc);
    }
    
    public ProjectionLink(double x1, double y1,
                   double cx, double cy,
                   double x2, double y2,
                   double w, RGBColour rc)
    {
        super(x1,y1,cx,cy,x2,y2,w,rc);                 
    }

/** redefinition of the notification process when the target changes.
  * We need to update the target of the projection contained in the object.
  */
    public void notifyTargetChanged(ClickablePoint child)
    { 
        // The child is one of this link's control points, and its target is the node that end is
        // attached to.
        ClickablePoint cp=child.getTarget();
        if(cp instanceof Node)
        {
			Node nd=(Node) cp;
			Object d=getData();
			if (d instanceof Projection)
			{
				Projection p = (Projection) d;
				// The position of the point in the control list picks the end: index 0 is the
				// source and the last index is the destination. Any middle point only prints a
				// message.
				int end=controls.getElements().indexOf(child);
				if (end==0) // source
				{
					String NewName= ((ElementRef) nd.getData()).getName();
					// The reference is rewritten only when the node's name differs from the
					// population name the reference holds now.
					if(NewName.compareTo(getRealTarget(p.source))!=0)
					{
						p.source.setTargetName(netPanel.getPath()+".elements."+NewName);
					}

				}
			
				else if (end==controls.getElements().size()-1) 
				{
					String NewName= ((ElementRef) nd.getData()).getName();
					if(NewName.compareTo(getRealTarget(p.dest))!=0)
						p.dest.setTargetName(netPanel.getPath()+".elements."+NewName);
				}
				else System.out.println( "end "+end+" not found" );
			}
			else
			if (d instanceof Attachment)
			{
				Attachment p = (Attachment) d;
				int end=controls.getElements().indexOf(child);
				if (end==0) // source
				{
					String NewName= ((ElementRef) nd.getData()).getName();
					if(NewName.compareTo(getRealTarget(p.source))!=0)
					{
						p.source.setTargetName(netPanel.getPath()+".elements."+NewName);
						//updating measure values
						try
						{
							// After a source change, the new source population is resolved again
							// through the newest namespace to refresh the measurement list. Any
							// exception here is swallowed, and the target name set just above
							// stays in place.
							Population pop =(Population) (mivivia.util.MiviviaSys.getNewestNamespace()).deRef(p.source);
							Object obj =(mivivia.util.MiviviaSys.getNewestNamespace()).deRef(pop.elementClass);
							if (obj instanceof ModuleNeuron) {
								try {			
									ModuleNeuron mn = (ModuleNeuron) obj;
									ModuleRef mr= mn.module;
									PermanentSet truc=(PermanentSet) mn.getMeasurementList().Clone();//Create new measu (list)
									// The list is replaced when either list is missing, when the
									// sizes differ, or when any entry's class differs at the same
									// position. Example: two lists of three entries with matching
									// classes keep the existing list.
									if (truc==null || p.MeasurementList==null || truc.size()!=p.MeasurementList.size() )//update data
										p.MeasurementList=truc;
									else
									{
										boolean On=true;
										for(int i=0;i<truc.size()&&On;i++)
											if(truc.elementAt(i).getClass()!=
												p.MeasurementList.elementAt(i).getClass())
												On=false;
										if(!On)
											p.MeasurementList=truc;
									}
								}
								catch(Exception e2){}
							}
						}
						catch(Exception excp){}
					}

				}
			
				else if (end==controls.getElements().size()-1) 
				{
					// An attachment's destination is addressed under ".probes." rather than
					// ".elements.", and the node data is cast to Element rather than ElementRef.
					String NewName= ((Element) nd.getData()).getName();
					if(NewName.compareTo(getRealTarget(p.dest))!=0)
						p.dest.setTargetName(netPanel.getPath()+".probes."+NewName);
				}
				else System.out.println( "end "+end+" not found" );
			}
			else System.out.println("ProjLink has no projection or attachment");
			
        }
        else System.out.println("target has no Node");
    }
/** initUserData update the data of the Link as in Link
  * but we must add the changes in the network
  */    
    public void initUserData(Environment env,Set parentset,String path, Connector data)
    {
		// A new connector of the same class is created and filled from data, so the link owns its
		// own copy rather than the object passed in.
		Connector pr =(Connector) MiviviaSys.makeMiviviaObject(data.getClass().getName()) ; // clone
		pr.copy(data);
        int temp=0;
		setData(pr);
		if (FirstAddition)
		{
	       	if (!parentset.isEmpty())
	       	{
	       		Object[] ListObj=parentset.toArray();
	       		Count=0;
	       		for(int i=0; i<ListObj.length;i++)
	       		{
	       			// Count becomes one more than the largest value StartSet returns over the
	       			// existing names. For example, returned values 0 and 3 give Count 4.
	       			temp=StartSet(((Connector) (Connector) ListObj[i]).getName());
	       			if (temp>=Count) Count=temp+1;
	       		}
	       	}
	       	FirstAddition=false;
	    }

		// The stored name is the full class name plus the counter, for example
		// "mivivia.model.network.GeneralProjection4". The displayed name below keeps only
		// "GeneralProjection4".
		pr.setName(data.getClass().getName()+Count);
		Count++;
        pr.editorInfo=this;
        parentset.addElement(pr);
        String str = pr.getName();
        str = str.substring(str.lastIndexOf('.') + 1);
        setName(str);
        setParentSet(parentset);
        // init has to run after setData, because it reads getData to replace the references copied
        // from data.
        init();
 		env.getNamespace().addRef(path+"."+pr.getName(),pr);
    }
    public Link duplicate()
    {
        // The copy uses the constructor that resets the control point to the midpoint.
        return new ProjectionLink(getX1(),getY1(),getX2(),getY2(),w,colour);
    }
    
    public String toString()
    {
        return "ProjectionLink "+getName()+" w "+w;
    }
    void init()
    {
    	Object d=getData();
		NetEditPanel myPan=getLastPanel();
		Network myNet=myPan.getNetwork();
		if (d instanceof Projection)
		{
			Projection p = (Projection) d;
			// The source and destination both become TreeRefs over the network's elements with
			// content class Population. For an Attachment, the destination is a plain Ref on
			// "Probe".
			p.source= new TreeRef(myNet.elements);
			p.source.setContentClassName("Population");
			p.dest= new TreeRef(myNet.elements);
			p.dest.setContentClassName("Population");
			((TreeRef)p.source).addLeaf("RealPopulation");
			((TreeRef)p.source).addNode("SubNetwork");
			((TreeRef)p.dest).addLeaf("RealPopulation");
			((TreeRef)p.dest).addNode("SubNetwork");
		}
		else if (d instanceof Attachment)
		{
			Attachment p = (Attachment) d;
			p.source= new TreeRef(myNet.elements);
			p.source.setContentClassName("Population");
			p.dest= new Ref("Probe");
			((TreeRef)p.source).addLeaf("RealPopulation");
			((TreeRef)p.source).addNode("SubNetwork");
		}
    }
    
	protected String getRealTarget(Ref Target)
    {
    	// The prefix is removed by length alone, and the name runs up to the next dot. Example:
    	// panel path "net" and target "net.elements.popA.x" give "popA". A target no longer than
    	// the prefix gives an empty string.
    	String TempString=new String(this.netPanel.getPath()+".elements.");
    	String ThatTarget=Target.getTargetName();
    	int i=ThatTarget.length();
    	int j=TempString.length();
    	if (i>j)
    	{
    		TempString=ThatTarget.substring(j);
    		i=TempString.indexOf(".");
    		if (i>=0)
    		{
    			TempString=TempString.substring(0,i);
    		}
    		return TempString;
      	}
    	return(new String());
    }

    private void IconsDrawing(Graphics2D g)
    {
    	Object Parameter;
		double[] point;
		Connector d=(Connector) getData();
		if (d==null) return;
		boolean ProjAtt;
		// Only a GeneralProjection or a ModuleAttachment gets icons, and any other connector
		// returns here.
		if (d instanceof GeneralProjection) ProjAtt=true;
		else
		{
			if(d instanceof ModuleAttachment) ProjAtt=false;
			else return;
		}
		if (ProjAtt)
		Parameter=((GeneralProjection) d).sourceMethod.parameters;
		else Parameter=((ModuleAttachment) d).sourceMethod.parameters;
		if(Parameter!=null)
		if(Parameter instanceof SourceMethod)
		{
			// An icon is drawn only when the method's parameters object is of the matching
			// SourceMethod or DestMethod type.
			point=PointThere(0.25);
			((SourceMethod) Parameter).Draw(g,point[0],point[1]);
		}
		//Draw The DestMethod
		if (ProjAtt)
		Parameter=((GeneralProjection) d).destMethod.parameters;
		else Parameter=((ModuleAttachment) d).destMethod.parameters;
		if(Parameter!=null)
		if(Parameter instanceof DestMethod)
		{
			point=PointThere(0.75);
			((DestMethod) Parameter).Draw(g,point[0],point[1]);
		}
    }
    protected void drawName(Graphics2D g)
    {
		// The icons are drawn first, so the name drawn by the superclass lies on top of them.
		IconsDrawing(g);
		super.drawName(g);
    }
 }
