/*
 * Entity class for the visualisation entity, which registers one spike input port named in when
 * constructed. makeEntity builds a Netvis, whose constructor calls setApp back with its window.
 * The script reader is held only when it is passed to the constructor.
 */
package galnonor.renderer;

import galnonor.iface.Entity;
import galnonor.iface.Population;
import galnonor.iface.ScriptReader;
import galnonor.iface.SpikeEvent;
import galnonor.implementation.EntityClassImpl;

public final class NetvisClass extends EntityClassImpl {
	    private AnimWindow app;
	    private transient ScriptReader sr;
	    private Netvis myNetvis;
	     short in = addInPort(SpikeEvent.inst.getEventClass(), "in");

	    public NetvisClass() {
		super();
	    }
	    public NetvisClass(ScriptReader sr) {
		super();
		this.sr = sr;
		
	    }
	    void setApp(AnimWindow app){
	    this.app=app;
	}
	       ScriptReader getScriptReader() {
		    return sr;
		}
	    public NetvisClass( String className ) {
		super(className);
	    }

       public Entity makeEntity( Population p, int i) {
	   myNetvis = new Netvis(this, p, i);
	    return myNetvis;
	}
       public boolean IsInParent(){
   		// Reports true for every instance.
   		return true;
   	}
    
    }
