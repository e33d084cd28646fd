package selvimex;

import java.util.Vector;

import mivivia.core.Connector;
import mivivia.core.NamedObject;
import mivivia.core.Set;

/**
 * Base interactor holding a position, state bits and listener points. Hooks such as inBounds,
 * getSource and getTarget return false or null here.
 */
public class BasicClickablePoint implements ClickablePoint{

    Vector notifyPoints = new Vector();

    /**
     * Static, so it is shared by every point: the last panel set and the emphasized point.
     */
    protected static NetEditPanel netPanel = null;
    protected static ClickablePoint EmphasizedPoint = null;
    public static void setLastPanel(NetEditPanel pan){
        netPanel = pan;
    }

    public static NetEditPanel getLastPanel(){
        return netPanel;
    }

    double clickXOffset = 0;
    double clickYOffset = 0;

    public double cx;
    public double cy;
    Object data;
    int depth = 5;
    
    String baseClass;
    
    Object parent;
    
    public void initUserData(Environment env, Set parentset, String path, Connector c){}
    public void ClearNotifyPoints(){ notifyPoints = new Vector();}
				
				/** setParentSet - set the attached data - the parent Net or Set object.
				@param set the data to be set 	 */
				public void setParentSet(Object set){
								this.parent = set;
				}

				/** getAttachedData - returns attached data (usually the Net or 
				the Set object)
				@return the attached data.	 */	 	 
				public Object getParentSet(){				
								return parent;
				}

				public double getX(){
								return cx;
				}

				public double getY(){
								return cy;
				}
				/** initUserData - initial data to initialize or setup or customize
				the userData - in BasicClickablePoint the userData is initilized
				as the parnet Set where this point belongs.
				@param - env - the environment.
				@param - parentset - the set where this point belongs to.
				@param - path - the path of this point. */		  	 
				public void initUserData(Environment env, Set parentset, String path){
								parent = parentset;
				}
				
				public Object getData(){
								return data;
				}				
				/**
				 * baseClass comes from the runtime class, so a null argument throws
				 * NullPointerException.
				 */
				public void setData(Object o){
								baseClass = o.getClass().getName();
								data = o;
				}

				public void setData(String baseClass, Object o){
								this.baseClass = baseClass;
								data = o;
				}

				public String getBaseClass(){
								return baseClass; 				
				}

    public BasicClickablePoint() {
    }
 
    /** Constructor - sets cx and cy to the initial values passed in values
		@param parameter description:  cx0		initial value of cx
		@param parameter description:  cy0		initial value of cy */	
    public BasicClickablePoint( double cx0, double cy0 ) {
	    cx = cx0;
	    cy = cy0;
    }

				public NamedObject initUserData(Set parentset){
    
						return null;
				}
				public void notifyTargetChanged(ClickablePoint p){
				}

				public ClickablePoint getSource(){
				    return null;
				}
				
				public ClickablePoint getTarget(){
    
						return null;
				}

    public void addListener(ClickablePoint l){
	    notifyPoints.addElement(l);
    }   
				public void removeListener(ClickablePoint l) {
						notifyPoints.removeElement(l);
				} 
				
				/**
				 * Always false here, so queryClick never picks a plain BasicClickablePoint.
				 */
				public boolean inBounds(double xp, double yp){
								return false;
				}
    /** intersect - returns true if the point is within the rectangle, otherwise false.
	@param x,y top left window coordinate of the rectangle.
	@param w,h width and height of the rectangle.
	@return boolean value indicating whether the point is within the given bounds.*/
    public boolean intersect(double x, double y, double w, double h){
	    return cx >= x && cx <= x + w &&
	           cy >= y && cy <= y + h ;}

    /** queryClick - returns true if the click lies within the bounds of the point,
	and then remembers the offset of the click from the point.
	@param x,y the click screen coordinate.
	@return boolean value indicating whether the point was clicked.*/

	public boolean queryClick(double xp, double yp){
 		// The stored offset keeps the point from jumping under the cursor when mouseDragged
 		// follows.
 		boolean ret = inBounds(xp, yp);
		if (ret){
		    clickXOffset = xp - getX();
	        clickYOffset = yp - getY();
		}
		return ret;
	}
	
	public void mouseMoved(double xp, double yp){
		} 
	
		public void move(double dx, double dy){
			cx += dx;
			cy += dy;
		}
	
		public void setPos(double dx, double dy){
			cx = dx;
			cy = dy;
		}
	
	public void mouseDragged(double xp, double yp){
		    cx = xp - clickXOffset;
	        cy = yp - clickYOffset;
	} 

    int state = 1;
    /**
     * Here this only stores the state, unlike setState, which also forwards it to the listener
     * points.
     */
    public void notifyStateChange(int _state){
	state = _state;
    }
    
		public void setState(int _state){
			state = _state;
			
			for(int i = 0; i < notifyPoints.size(); i++){
				((ClickablePoint)notifyPoints.elementAt(i)).notifyStateChange(_state);
    	}
    }
    
		public int getState(){
			return state;
		}
		
		// bit 4 of the state marks the point as highlighted
		public void setHighlighted(){
			state |= 4;
		}

		public void clearHighlighted(){
			// Subtracts only when bit 4 is set, so the other state bits are untouched.
			if (isHighlighted()) state -= 4;
		}
		
		public boolean isHighlighted(){
			return (state & 4) != 0;
		}
		
		public void toggleHighlight(){
			if (isHighlighted())
				clearHighlighted();
			else
				setHighlighted();
		}

		/** getDepth - get the depth of the point.
		the depth determines which point should be
		responding to a point click on the screen.
		A point click may be in the intersection of 
		more than one point interactors.
		@return the depth of the point.	 */	
		public int getDepth(){
			return depth;
		}

		public void setDepth(int i){
			depth = i;
		}


		/** StartSet - returns the number at the end of the path name. The tricky thing about
		the path name is that it may contain two digit numbers. So we can not just use the last digit.
		Returns -32001 if the path does not end with a digit.	 */		 	 		
		public static int StartSet(String path){
						int j = 1;
						int length = path.length();
						char[] chars = path.toCharArray();
						while ((chars[length - j] >= '0') && (chars[length - j] <= '9')) j++;
						if (j == 1) return -32001;
						else {
								return Integer.parseInt(path.substring(length - j + 1,length));
						}
		}
}
