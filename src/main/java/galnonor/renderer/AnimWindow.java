/*
 * Wraps an AnimApp display and forwards entity, connection and highlight requests to it. Once
 * started, its thread installs the display in the shared static panel. It then restarts the
 * Pausable so the entity that created it can continue. setPanel must therefore be called before
 * run.
 */
package galnonor.renderer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.util.Vector;

import galnonor.implementation.Shape;
import galnonor.kernel.Pos;

public final class AnimWindow extends Thread {
    Frame f;
    AnimApp diag;
    Pausable p;
    Netvis nv;
    static Panel RenderingPanel;
    static public void setPanel(Panel thatPanel){
	RenderingPanel=thatPanel;
    } 
    public AnimWindow(Pausable p, Netvis nv) {
 	this.p = p;
 	this.nv = nv;
 	String args[] = new String[1];
 	args[0] = "Java3D Display";
	diag = new AnimApp(args, p, nv);
	setName (getName() + " " + this.getClass().getName()+" "+ nv.getID());
    }

    public void startRenderer() {
 	diag.startRenderer(); 
    }

    public void continuousRender() {
	diag.continuousRender(); 
    }

    /**
     * Passes a null vector for entities that have no animation values.
     */
    public void addEntityToVis(int eid, String name, double x, double y, double z, Shape s) {
	diag.addEntityToVis(eid, name, x, y, z, s, null);
    }

    public void addEntityToVis(int eid, String name, double x, double y, double z, Shape s, Vector v) {
	diag.addEntityToVis(eid, name, x, y, z, s, v);
    }

    public void addConnToVis(Pos p1, Pos p2) {
	diag.addConnToVis(p1, p2);
    }

    public void highlightDest(int eid) {
	diag.highlightDest(eid);
    }

    public void run() {
	RenderingPanel.removeAll();
	RenderingPanel.setLayout(new BorderLayout());
	RenderingPanel.add(diag,"Center");
	RenderingPanel.repaint();
	// The parent is repainted too, so the container shows the display that was swapped in.
	RenderingPanel.getParent().repaint();
	p.restart();
    }
    public AnimApp getDiag(){
	return diag;
    }
    public void clean(){
	diag.clean();
    }
    /**
     * Each call spawns its own thread, so flashes for different entities run independently.
     */
    public void flash(int eid) {
	new FlashTread(diag, eid);
    }
    class FlashTread implements Runnable {
	Thread t;
	int dest;
	AnimApp anim;
	public FlashTread(AnimApp anim, int dest) {
	    this.anim = anim;
	    this.dest = dest;
	    t = new Thread(this);
	    t.start();
	}
	/**
	 * Calls highlightDest, sleeps half a second in this new thread, then calls highlightDest again
	 * for the same entity.
	 */
	public void run() {
	    anim.highlightDest(dest);
	    try {
		sleep(500);
	    } catch (InterruptedException e) {
	    }
	    anim.highlightDest(dest);
	}
    }
}
