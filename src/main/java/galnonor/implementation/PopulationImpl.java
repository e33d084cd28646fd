package galnonor.implementation;

import java.util.Hashtable;
import java.util.Vector;

import galnonor.iface.Entity;
import galnonor.iface.Population;

/*
 * A basic implementation of a Leaf node in a population tree.
 *
 */

public class PopulationImpl extends PopulationNodeImpl
    implements Population
{
    /**
     * Stays 0 until setID.
     */
    int id;
    int size;
    Vector members;
    Hashtable memberIdx;

    /**
     * size is the declared count and does not follow how many members are added.
     */
    public PopulationImpl(String name, int size)
    {
	super(name);
	this.size = size;
	members = new Vector();
	memberIdx = new Hashtable();
	locals = new Vector();
    }

    public int getID()
    {
	return id;
    }

    public void setID(int i)
    {
	id = i;
    }

    // Return the size given at construction.
    public int getNumEnts()
    {
	return size;
    }

    // The index on this Node for the corresponding Entity Id.
    public int getIndex(int eid)
    {
	// -1 means eid is not a member.
	Integer idx = (Integer)memberIdx.get(new Integer(eid));
	if(idx == null)
	    return -1;
	return idx.intValue();
    }

    // The Entity Id for the corresponding index on this Node.
    public int getEntityID(int i)
    {
	// An out-of-range i throws ArrayIndexOutOfBoundsException.
	Integer id = (Integer)members.elementAt(i);
	return id.intValue();
    }

    public boolean isMember(int eid)
    {
	if(getIndex(eid) == -1)
	    return false;
	return true;
    }

    /**
     * Adding the same id twice appends it twice; the index map keeps the later position.
     */
    public void addMember(int e)
    {
	members.addElement(e);
	memberIdx.put(new Integer(e), new Integer(members.size()-1));
    }

    public Vector getMemberList()
    {
	// Returns the live Vector.
	return members;
    }

    public boolean isLeaf()
    {
	return true;
    }

    /**
     * Transient, so it is null after deserialization until addLocalMember recreates it;
     * getLocalMembers can then return null.
     */
    transient Vector locals = new Vector();

    // This is only valid/useful for the creator of the entity.
    public void addLocalMember(Entity e)
    {
	if (locals == null)
	    locals = new Vector();
	locals.addElement(e);
    }

    public Vector getLocalMembers()
    {
	return locals;
    }
}
