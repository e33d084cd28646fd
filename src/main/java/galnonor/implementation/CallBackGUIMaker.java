package galnonor.implementation;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.JPanel;

import galnonor.iface.Callback;
import galnonor.iface.Entity;

/**
 * Callback that hands a GUI panel to the current population.
 * 
 *
 */
class CallBackGUIMaker implements Callback
{
    /** The Population currently simulated */
    public static GUI_Maker_Population pop;
    
	public CallBackGUIMaker ()
    {	
    }
    
    /** The Callback function; passes the given panel on to the population. */
    public final void callback (Entity e, Object o)
    {
    	// Only a wrong argument type is caught. If pop has not been set, callback throws a
    	// NullPointerException.
    	try
	    {
	    	System.out.println (e.getName() + " CallBackGUIMaker Callback called ");
			// pop is static, so every instance hands its panel to the same population.
			pop.setPanel_ ((JPanel) o);
	    }
    	catch (ClassCastException ex)
    	{
    		System.out.println("CallBackGUIMaker - exception " + ex);
    	}
    	
    	
    }
    
    /**
     * No state is serialized. pop is static and is not part of the written form.
     */
    public void readExternal (ObjectInput in) throws IOException, ClassNotFoundException
    {
    }
    public void writeExternal (ObjectOutput out) throws IOException
    {
    }

}
