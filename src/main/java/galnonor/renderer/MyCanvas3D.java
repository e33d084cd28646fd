/*
 * Canvas whose Java 3D frame hooks step the registered animations. Outside continuous mode it
 * renders one frame at a time. The constructor stops the renderer, and after each buffer swap the
 * waiting Pausable is restarted and the renderer stopped again.
 */
package galnonor.renderer;

import com.sun.j3d.utils.universe.SimpleUniverse;

import java.util.Vector;

import javax.media.j3d.Canvas3D;

final class MyCanvas3D extends Canvas3D {
    Pausable p = null;
    boolean continuous = false;
    Vector anims = new Vector(); 
    public AnimApp getApp(){
	return app;
    }
    AnimApp app;
    boolean animation = false;
    public MyCanvas3D(Pausable p,AnimApp app) {
	super(SimpleUniverse.getPreferredConfiguration());
	this.p = p;
	this.app=app;
	// Stopped at once, so nothing renders until setMode(true) or a caller starts the renderer.
	stopRenderer();
    }
    public void setMode(boolean b) {
	continuous = b;
	if (b) startRenderer();
    }
    public boolean getMode() {
	return continuous;
    }
    public void setAnimation(boolean b) {
	animation = b;
    }
    public boolean getAnimation() {
	return animation;
    }
    public void add(AnimThing am) {
	anims.addElement(am);
    }
    public void Clean(){
	// Replaces the list rather than clearing it, which drops every registered animation.
	anims=new Vector();
    }
    public void preRender() {
	if (!continuous)
	    System.out.println("About to render the scene");
	// Animations advance once per frame, and only while animation is on.
	if (animation) {
	    for (int i = 0; i < anims.size(); i++) {
		((AnimThing) anims.elementAt(i)).step();
	    }
	}
    }
    public void postSwap() {
	if (!continuous) {
	    System.out.println("Done swapping the scene");
	    if (p != null) p.restart(); 
	    stopRenderer();
	}
    }

}
