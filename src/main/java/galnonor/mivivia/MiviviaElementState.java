package galnonor.mivivia;

import galnonor.iface.Entity;

/**
 * utility class to provide appropriate interfaces
 */
public final class MiviviaElementState implements mivivia.sim.state.ElementState
{
Entity en;
public MiviviaElementState(Entity e)
{
en=e;
}
/**
 * Ignored; the ID always comes from the wrapped entity.
 */
public void setID(int id)
{
}

public int getID() {
return en.getID();
}
}
