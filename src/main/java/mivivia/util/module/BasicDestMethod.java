package mivivia.util.module;

import java.awt.Graphics2D;

import mivivia.sim.run.ConnectionMaker;
import mivivia.sim.run.ConnectionRequest;
import mivivia.sim.run.DestMethod;
import mivivia.sim.run.RunnableCell;
import mivivia.sim.state.ElementState;

/**
 * Base DestMethod implementation: connects on a fixed destination port with a
 * fixed delay.
 */
public class BasicDestMethod implements DestMethod,Cloneable
{

  public short dstPort = 1;
  public double delay = 1.0;
  
  private static boolean debug = true;

  public double getDelay()
  {
    return delay;
  }

  public short getDstPortID()
  {
    return dstPort;
  }

  /**
   * Makes the connection and passes its parameters on to a runnable target.
   * 
   * @param cm connection maker
   * @param target target element
   * @param cr connection request object
   * @param BuildingConnection passed on to the connection maker
   * @return always true
   */
  public boolean considerRequest(ConnectionMaker cm, ElementState target,	ConnectionRequest cr, boolean BuildingConnection)
  {
    // The connection is always made on dstPort with the fixed delay, whatever the request holds.
    int cid = cm.makeConnection(dstPort, delay, BuildingConnection);
    // Only runnable targets receive the connection parameters. For other targets the connection is
    // still made.
    if (target instanceof RunnableCell)
      ((RunnableCell) target).setInputConnectionParameters(cid, this, cr);
    return true;
  
  }
    
  public void Draw(Graphics2D g,double x,double y)
  {
	   
  }
  
  

}
