/*
 * Keeps clickable points in ten lists indexed by depth and answers hit tests over them. Searches
 * run from depth 0 upward and, within a depth, from the newest point back. The match returned is
 * therefore the lowest-depth, most recently added point.
 */
package selvimex;

import java.util.Vector;

public class ClickablePoints 
    {
	/**
	 * depthReached bounds the search loops; LastDepth records the bucket of the latest add for
	 * remove().
	 */
	int depthMax = 10;
	int depthReached = 0;
	int LastDepth;
	Vector[] pointsByDepth= new Vector[depthMax]; 
	
	public ClickablePoints()
	{
	}

	public void add(ClickablePoint cp)
	{
		int depth = cp.getDepth();	
		// Depths at or above depthMax share the last bucket, so depth 15 is stored at 9. Depth
		// must not be negative, because it indexes the array directly.
		if (depth >= depthMax)
			depth = depthMax -1;
		if (depthReached < depth)
			depthReached = depth;
		Vector points = pointsByDepth[depth];
		if (points == null)
			points = new Vector();
		// Adding a point that is already in its bucket changes nothing but LastDepth.
		if (points.contains(cp) == false)
			points.addElement(cp);
		pointsByDepth[depth] = points;
		LastDepth=depth;
	}

	public ClickablePoint queryClick(double x, double y)
	{
		for(int d = 0; d<=depthReached; d++)
		{
			Vector points = pointsByDepth[d];
			if (points != null)
			{
				for(int i=points.size()-1;i>=0;i--)  // do top priority first
				{
					ClickablePoint cp = (ClickablePoint)points.elementAt(i);
					if (cp.queryClick(x,y) == true)  // return first one we find
						return(cp);
				}
			}
		}
		return(null);
	}

	public ClickablePoint intersectNode(double x, double y, double w, double h)
	{
		for(int d = 0; d<=depthReached; d++)
		{
			Vector points = pointsByDepth[d];
			if (points != null)
			{
				for(int i=points.size()-1;i>=0;i--)  // do top priority first
				{
					ClickablePoint cp = (ClickablePoint)points.elementAt(i);
					
					// Only Node points take part in rectangle tests.
					if(cp instanceof Node)
					{
						if (cp.intersect(x,y, w, h) == true)  // return first one we find
							return(cp);
					}	
				}
			}
		}
		return(null);

	}
	
	/**
	 * Drops the last element of the bucket used by the latest add; that bucket must exist and hold
	 * at least one point.
	 */
	public void remove()
	{
		Vector points = pointsByDepth[LastDepth];
		points.remove(points.size()-1);
		pointsByDepth[LastDepth]=points;
	}
	
	/**
	 * Removes cp from the first depth that holds it; depthReached is not lowered.
	 */
	public void remove(ClickablePoint cp)
	{
		boolean found=false;
		int i;
		for(i=0;i<depthMax;i++)
		{
			Vector points = pointsByDepth[i];
			if(points != null)
			{
				if(points.contains(cp))
				{
					found = true;
					break;
				}
			}
			
		}
		if(found)
		{
			
			pointsByDepth[i].remove(cp);
		}
		else
		{
			System.out.println("Not found clicked point!");
		}
		
	}
}
