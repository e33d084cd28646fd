/*
 * Holds a galnonor DestMethod so it can be passed where MiviVia expects its own DestMethod type.
 * The interface methods do not consult it: each prints a message and returns a fixed value (false,
 * -1 or 1), and Draw draws nothing.
 */
package galnonor.mivivia;

import java.awt.Graphics2D;

import mivivia.sim.run.ConnectionMaker;
import mivivia.sim.run.ConnectionRequest;
import mivivia.sim.state.ElementState;

/**
 * Utility wrapper to conform to MiviVia interfaces
 */
public final class MiviviaDestMethod implements mivivia.sim.run.DestMethod
{
galnonor.iface.DestMethod nc;
public MiviviaDestMethod(galnonor.iface.DestMethod c)
{
nc=c;
}

public boolean considerRequest(ConnectionMaker deste,ElementState eState,ConnectionRequest cr,boolean BuildingConnection)
{
System.out.println("MiviviaDestMethod called in error");

	return false;

}

public short getDstPortID() {
System.out.println("MiviviaDestMethod called getDstPortID in error");


	return (short) -1;
}
public double getDelay() {
System.out.println("MiviviaDestMethod called getDelay in error");
	return 1;
}

public void Draw(Graphics2D g,double x,double y) {
}

}
