/*
 * Mouse-picking behaviour on the given scene root that uses bounds-based picking. The transform
 * callbacks and the pick hook only print what they receive.
 */
package galnonor.renderer;

import com.sun.j3d.utils.picking.PickTool;
import com.sun.j3d.utils.picking.behaviors.PickMouseBehavior;
import com.sun.j3d.utils.picking.behaviors.PickingCallback;

import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

final class MyPick extends PickMouseBehavior
    implements PickingCallback {

    public MyPick(BranchGroup root, 
		  Canvas3D canvas, 
		  Bounds bounds) {
	
	super(canvas, root, bounds);
	setMode(PickTool.BOUNDS);
    }
    public void transformChanged(int type, 
				 Transform3D transform) {
	
	System.out.println("MyPick got msg "+type);
    }
    public void transformChanged(int type, 
				 TransformGroup transform) {

	System.out.println("MyPick tg2 got msg "+type);
    }
    /**
     * PickMouseBehavior calls this with the mouse coordinates of a pick; here it only prints them.
     */
    public void updateScene(int x, int y) {
	System.out.println("updateScane "+x+" "+y);
    }
}
