/*
 * Base cell the simulator runs: it stores the factory, parent population, index, id, spike sender
 * and position, and gives stepping, spike, connection and intensity methods do-nothing or zero
 * defaults for subclasses to override. It also carries the stable flag and ExternalIntensity
 * function that BasicChannelCell steps with, and collects measurement collections passed to
 * setMeasured. The factory, parent, sender and measurement fields are transient, so a serialized
 * copy loses them.
 */
package mivivia.util.module;

import mivivia.model.I_Clamp._Function;
import mivivia.model.MeasurementTool.MeasurementCollection;
import mivivia.model.MeasurementTool.MeasurementCollectionCellLevel;
import mivivia.sim.run.ConnectionRequest;
import mivivia.sim.run.DestMethod;
import mivivia.sim.run.MeasurementHandler;
import mivivia.sim.run.Query;
import mivivia.sim.run.Queryable;
import mivivia.sim.run.RunnableCell;
import mivivia.sim.run.RunnableCellFactory;
import mivivia.sim.run.SpikeSender;
import mivivia.sim.state.ElementState;
import mivivia.sim.state.PopulationState;
import mivivia.sim.state.PositionState;
import mivivia.sim.state.RequestableState;
import mivivia.sim.state.Shape;

public class BasicRunnableCell implements RunnableCell, RequestableState,Queryable,PositionState
{
  Shape shape;

  protected transient SpikeSender out;

  protected transient RunnableCellFactory factory;

  protected transient PopulationState parent;

  protected ElementState state;

  protected int index;

  protected int id;

  protected double x;

  protected double y;

  protected double z;

  /**
   * Starts false so the first steps of a subclass are never skipped.
   */
  protected boolean stable=false;
  protected _Function ExternalIntensity;

  protected transient MeasurementCollectionCellLevel myTool=new MeasurementCollectionCellLevel();
  protected transient int myTool_Size=0;

    public BasicRunnableCell()
  {

  }

  public BasicRunnableCell(RunnableCellFactory factory, PopulationState parent,
      int id, int index, SpikeSender spikeSender)
  {
    this.factory = factory;
    this.parent = parent;
    this.index = index;
    this.out = spikeSender;
    this.id = id;
  }

  public final Object getModel()
  {
    return factory.getModel();
  }

  /**
   * The cell serves as its own ElementState.
   */
  public final ElementState getState()
  {
    return this;
  }

  /**
   * Default answer to any request is Integer 0.
   */
  public Object request(String request)
  {
    return new Integer(0);
  }

  public final int getIndex()
  {
    return index;
  }

  public final void setID(int id) { this.id = id; }
  public final int getID() { return id; }  
  
  public final void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }  
  public final double getXPos() { return x; }  
  public final double getYPos() { return y; }  
  public final double getZPos() { return z; }
  
  public void handleSpike(double t, int input)
  {
  }

  public void handle(Object o, double t, int input)
  {
  }

  public void advance(double t)
  {
  }

  public void reset()
  {
  }

  public Object query(Query q)
  {
    return q.query(this);
  }

  public void setInputConnectionParameters(int cid, DestMethod dm, ConnectionRequest cr)
  {
  }
  
  /**
   * Needs setShape first, since shape starts null.
   */
  public void draw() { this.shape.draw(); }
  public Shape getShape() { return shape; }
  public void setShape(Shape shape) { this.shape = shape; }

  /**
   * Null collections are ignored; each other one is added to myTool and counted in myTool_Size.
   */
  public void setMeasured(MeasurementCollection MeasurementList)
  {
       if (MeasurementList==null)
           return;
       myTool.Add(MeasurementList);
       myTool_Size++;

     }
  /**
   * The spike sender must also be a MeasurementHandler, or the cast throws ClassCastException.
   */
  public void setMeasured(int SrcId, MeasurementCollection MeasurementList)
  {
     ((MeasurementHandler) out).setMeasured(SrcId, MeasurementList);
  }


  /**
   * BasicChannelCell reads and advances this function each step, so it must be set before such a
   * cell runs.
   */
  public void setIntensity(_Function f){ExternalIntensity=f;}

  public  _Function  getIntensity(){return ExternalIntensity;}

  public double getVoltage(double t)
   {
       return 0.0;
   }
  public double getExternalIntensity(double t)
   {
		return 0.0;
   }

  public  double getInternalIntensity(double t)
   {
		return 0.0;
   }

  public  double getTotalIntensity(double t)
   {
  	    return 0.0;
   }

}
