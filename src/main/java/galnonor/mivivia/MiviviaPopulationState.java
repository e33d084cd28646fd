/*
 * Exposes a galnonor Population through MiviVia's population-state interface, forwarding counts,
 * IDs, index lookups and membership to it.
 */
package galnonor.mivivia;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * wrapper class to match mivivia method interfaces
 */
public final class MiviviaPopulationState extends mivivia.util.module.BasicPopulationState
{
galnonor.iface.Population np;
public MiviviaPopulationState(galnonor.iface.Population p)
{
if (p==null)
p=null;
np=p;
// The population must be non-null, since its name is read here.
setName(p.getName());
}
public int getNumElements()
{ return np.getNumEnts();
}

public int getID()
{
return np.getID();
}

public void setID(int id) {
np.setID(id);
}

public int getIndex(int eid) {
return np.getIndex(eid);
}

public int getElementID(int index) {
int res=np.getEntityID(index);
return res;
}

public boolean isMember(int eid) {
return np.isMember(eid);
}

public List getElementIDs() {
Vector v=np.getMemberList();
List ret=new ArrayList();

// Each member is cast to Integer, so the member list must hold Integer entity IDs.
for(int i=0;i<v.size();i++)
ret.add((Integer)v.elementAt(i));
return ret;
}

public List getElementNames() {
Vector v=np.getMemberList();
List ret=new ArrayList();

// Names come from position, not from the entities: a population named pop with two members gives
// pop[0] and pop[1].
for(int i=0;i<v.size();i++)
ret.add(getName()+"["+i+"]");
return ret;
}
public void addElement(int eid,String n) {
np.addMember(eid);
}

}
