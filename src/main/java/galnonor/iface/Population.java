package galnonor.iface;

import java.util.Vector;

/**
 * A named set of entities, by global id and index.
 */
public interface Population extends PopulationNode {
	int getID();

	void setID(int i);

	int getNumEnts();

	/**
	 * getIndex maps a global entity id to its index; getEntityID goes back.
	 */
	int getIndex(int eid);

	int getEntityID(int i);

	boolean isMember(int eid);

	void addMember(int eid);

	Vector getMemberList();

	void addLocalMember(Entity e);

	Vector getLocalMembers();
}
