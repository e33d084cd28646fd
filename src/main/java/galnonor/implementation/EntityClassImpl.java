package galnonor.implementation;

import java.util.Hashtable;
import java.util.Vector;

import galnonor.iface.ClassID;
import galnonor.iface.Entity;
import galnonor.iface.EntityClass;
import galnonor.iface.EventClass;
import galnonor.iface.Population;
import galnonor.iface.ScriptReader;

/**
 * The EntityClass Implementation.
 * 
 *
 */
public class EntityClassImpl extends GalnonorClassImpl implements EntityClass
{
	/** The Vector of Output Ports of this EntityClass */
	Vector outPorts = new Vector();
	/** The Vector of Input Ports of this EntityClass */
	Vector inPorts = new Vector();
	/** Hashtable with all the input ports */
	Hashtable inPortNames = new Hashtable();
	Hashtable outPortNames = new Hashtable();
	static boolean debug = false;

	public EntityClassImpl(String s)
	{
		// Every instance is registered with ClassID.ENTITY_CLASS.
		super(null, s, "galnonor.kernel", ClassID.ENTITY_CLASS);
	}
	
	
	public EntityClassImpl()
	{
		super(null, "noname", "galnonor.kernel", ClassID.ENTITY_CLASS);
	}
	
	public void init(String name, String params)
	{
		// Only the name is stored. params is ignored.
		this.name = name;
	}
	public void init(String name, Hashtable params)
	{
		this.name = name;	
	}
	
	public Entity makeEntity(Population p, int index)
	{
		return new EntityImpl(this, p, index);
	}
	
	/** Add Output Port, the name of this port is out1, out2, ....   starting
	 * from 1
	 * @param ec The EventClass that will originate from this port
	 * @return  the port ID of this port*/
	public final short addOutPort(galnonor.iface.EventClass ec)
	{
	    // Passing an empty name selects the default "outN" naming.
	    return addOutPort((EventClass)ec,"");
	}
	/** Add Output Port, the name of this port is given by the user
	 * @param ec The EventClass that will originate from this port
	 * @param name name of this port
	 * @return  the port ID of this port*/
	public final short addOutPort(galnonor.iface.EventClass ec, String name)
	{
	    outPorts.addElement(ec);
	    // Port IDs are 1-based: the ID is the list size after the add, so port N is element N-1 of
	    // outPorts.
	    short ret = (short) outPorts.size();
	    String newname;
	    // Unnamed ports are named after their ID; for example, the third unnamed output port
	    // becomes "out3". A null name throws here.
	    if (name.length() == 0) newname = "out" + ret;
	    else newname = new String(name);
	    // The ID is autoboxed to Short, which the lookup in getOutPort casts back. Reusing a name
	    // remaps it to the newer port, but both ports stay in outPorts.
	    outPortNames.put(newname, (short)ret);
	    if (debug) System.out.println(getName() + "  adding output port " + newname);
	    return ret;
	}

	public final short addInPort(galnonor.iface.EventClass ec)
	{
		return addInPort((EventClass) ec,"");
	}

	/** Add Input Port.
	 * This port name is given by the User, or in1, in2, ... if empty
	 * @param ec The EventClass arriving at this port
	 * @param name the text name
	 * @return  the port ID of this port
	 */
	public final short addInPort (galnonor.iface.EventClass ec, String name)
	{
		inPorts.addElement(ec);
		// As with output ports, IDs start at 1 and match the list size after the add.
		short ret = (short) inPorts.size();
	    String newname;
	    if (name.length() == 0) newname = "in" + ret;
	    else newname = new String(name);
	    // A repeated name replaces the earlier mapping. The earlier port keeps its ID but can no
	    // longer be found by name.
	    inPortNames.put(newname,(short)ret);
		if (debug) System.out.println(getName() + "  adding input port " + newname);
		return ret;
	}

	/**
	 * Looks up an output port by name; port 1 is returned if it is not found.
	 */

	public final short getOutPort(String name)
	{
		Short ret =   (Short) outPortNames.get(name);
		// An unknown name falls back to port 1 instead of failing, so callers always get a
		// valid-looking ID.
		if (ret == null) {
		    ret = new Short((short)1);
		    System.out.println(getName() + " warning = output port " + name + " not found");
		}
		System.out.println(getName() + " returning output port " + ret.intValue());
		return (short) ret.intValue();
	}


	public final short getInPort(String name)
	{
		Short ret =  (Short) inPortNames.get(name);
		// Missing names also fall back to port 1, which matches getOutPort.
		if (ret == null) {
			System.out.println(getName() + "  didn't find input port " + name);
			ret = new Short((short)1);
		}
		else System.out.println(getName() + " returning input port " + ret.intValue());
		return (short) ret.intValue();
		
	}
	
	public final Vector getOutPorts () { return outPorts; }
	
	public final Vector getInPorts () { return inPorts; }
	
	public void initModule (ScriptReader sr) { }
	
	public boolean IsInParent() {return false;}
}
