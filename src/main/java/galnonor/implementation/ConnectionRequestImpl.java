package galnonor.implementation;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.ConnectionRequest;
import galnonor.iface.DestMethod;

/**
 * ConnectionRequest tries to connect to a given Entity
 *
 */
public class ConnectionRequestImpl implements ConnectionRequest,Externalizable
{
	/************************************************************************
	 *                             class data                               *
	 ************************************************************************/
	/** srce = Source Entity ID*/
	int srce;
	/** srcp = source Port ID */
	short srcp;
	/** This objects destination method */
	DestMethod dm;
	/** Index of the source Entity */
	int srceindex;

	/** Is this a Building connection*/
	boolean BuildingConnection;
	
	/***********************************************************************
	*                                                                      *
	*                              Methods                                 *
	*                                                                      *
	***********************************************************************/
	/** empty constructor, source entity and port are set to -1
	*/
	public ConnectionRequestImpl()
	{
		// -1 marks the source entity and port as not yet set. srceindex stays 0 and
		// BuildingConnection stays false.
		srce = -1;
		srcp = -1;
	}
	/** constructor
    @param srce source entity ID
    @param srcp source Port ID
    @param dm DestMethod Object
	*/
	public ConnectionRequestImpl(int srce, short srcp, DestMethod dm)
	{
	    // This constructor leaves srceindex at 0. Use the four-argument form when the index
	    // matters.
	    this.srce = srce;
		this.srcp = srcp;
		this.dm = dm;
	}

	/** constructor
    @param srceindex index of the source Entity
    @param srce source entity ID
    @param srcp source Port ID
    @param dm DestMethod Object
	*/
	public ConnectionRequestImpl(int srceindex, int srce, short srcp, DestMethod dm)
	{
	    this.srce = srce;
		this.srcp = srcp;
		this.dm = dm;
		this.srceindex = srceindex;
	}
	/** This method returns the Source Entity ID of the
     * entity to be connected to.
     */
	public final int getSrcEntityID()
	{
	    return srce;
	}

	/** This method returns the Source entity Index.
	*/
	public final int getSrcEntityIndex()
	{
	    return srceindex;
	}

	/** This method returns the Source Port ID of the
	* output port to be connected to.
    */
	public final short getSrcPortID()
	{
	    return srcp;
	}

	/** This method returns the DestMethod object which can
	* be used to decide whether to acept this Connection
	* and to build the connection itself.
    */
	public final DestMethod getDestMethod()
	{
	    return dm;
	}
	
	public final void readExternal (ObjectInput in) throws IOException, ClassNotFoundException
	{
		// The field order must match writeExternal exactly: srce, srcp, srceindex,
		// BuildingConnection, dm.
		srce = in.readInt();
		srcp = in.readShort();
		srceindex = in.readInt();
		BuildingConnection = in.readBoolean();
		dm = (DestMethod) in.readObject();
	}
	public final void writeExternal (ObjectOutput out) throws IOException
	{
		out.writeInt(srce);
		out.writeShort(srcp);
		out.writeInt(srceindex);
		out.writeBoolean(BuildingConnection);
		// dm is written as an object, so its class must be serializable by the stream in use. A
		// null dm is read back as null.
		out.writeObject(dm);
	}
}
