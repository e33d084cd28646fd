/*
 * Presents a galnonor PopulationTree as a MiviVia population state made of its direct children.
 * The count and names come from those children, while ID, index and membership queries return -1
 * or false.
 */
package galnonor.mivivia;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class MiviviaPopulationTree implements mivivia.sim.state.PopulationState
{
galnonor.iface.PopulationTree np;
public MiviviaPopulationTree(galnonor.iface.PopulationTree p)
{
np=p;
}
public int getNumElements() {
	return np.getChildren().size();
}

public int getID() {
	return -1;
}

public void setID(int id) {
}

public int getIndex(int eid) {
	return -1;
}

public int getElementID(int index) {
	return -1;
}

public boolean isMember(int eid) {
	return false;
}

public List getElementIDs() {
System.out.println("Error - PopulationNodes don't yet have IDs");
	return null;
}

public void addElement(int eid, String name) {
System.out.println("Error - MiviviaPopulationTree addelement not yet implemented");
}

public List getElementNames() {
Vector v=np.getChildren();
List ret=new ArrayList();
// Each child is cast to PopulationNode to read its name.
for(int i=0;i<v.size();i++)
ret.add(((galnonor.iface.PopulationNode)v.elementAt(i)).getName());
return ret;
}
}
