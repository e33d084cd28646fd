/*
 * Contract for items that can be hit by a point or a rectangle, moved and dragged, joined as
 * source and target, and tagged with user data and a parent set. They can also be highlighted and
 * given a state.
 */
package selvimex;

import mivivia.core.Set;

public interface ClickablePoint
{
	public boolean queryClick(double xp, double yp);
	public boolean intersect(double x, double y, double w, double h);
	public void mouseMoved(double xp, double yp); 
	public void mouseDragged(double xp, double yp);
	public void move(double xp, double yp); 
	public String toString();
	public void notifyTargetChanged(ClickablePoint m);
	public ClickablePoint getSource();
	public ClickablePoint getTarget();
	public Object getData();
	public void setData(Object d); 
	public void initUserData(Environment env, Set parent, String clazz);
	public Object getParentSet(); 
	public void setParentSet(Object s); 
	public String getBaseClass();
	public void setState(int state);
	public void setHighlighted();
	public void clearHighlighted();
	public boolean isHighlighted();
	public void toggleHighlight();
	public void notifyStateChange(int state);
	public int getState();
	/**
	 * ClickablePoints uses the depth to choose the search bucket; lower depths are searched first.
	 */
	public int getDepth(); 
	public void setDepth(int depth);
}
