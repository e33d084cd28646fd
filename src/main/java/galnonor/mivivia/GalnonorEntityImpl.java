/*
 * An entity that wraps one RunnableCell. Incoming spike and object events are forwarded to the
 * cell with the time from t.s() and the incoming connection's ID. The cell sends its output back
 * through sendSpike, send and sendDelayed. Position and measurement calls are delegated to the
 * cell, and batched spikes collect in a spike table that advance passes to the cell. A cell must
 * be attached with setRunnableCell before reset, advance, handle or the position getters are
 * called.
 */
package galnonor.mivivia;

import java.util.Hashtable;

import galnonor.iface.Connection;
import galnonor.iface.EntityClass;
import galnonor.iface.Input;
import galnonor.iface.ObjectEvent;
import galnonor.iface.ObjectHandler;
import galnonor.iface.Population;
import galnonor.iface.SpikeEvent;
import galnonor.iface.SpikeHandler;
import galnonor.iface.SpikeIndexTable;
import galnonor.iface.Time;
import galnonor.implementation.EntityImpl;

import mivivia.model.MeasurementTool.MeasurementCollection;
import mivivia.sim.run.MeasurementHandler;
import mivivia.sim.run.RunnableCell;
import mivivia.sim.run.SpikeSender;
import mivivia.sim.state.PositionState;
import mivivia.sim.state.Shape;

public final class GalnonorEntityImpl extends EntityImpl implements SpikeHandler, ObjectHandler, SpikeSender, PositionState, MeasurementHandler {
    RunnableCell rc;
    Shape s;
    /**
     * Collects spikes from addSpike until advance hands them to the cell along with the end time.
     */
    SpikeIndexTable spTable=new SpikeIndexTable();
    private static boolean debug=false;
    
    public GalnonorEntityImpl(EntityClass ec, Population p, int index) {
        super(ec, p, index);
    }
    
    public void setRunnableCell(RunnableCell rc) {
        this.rc=rc;
    }
    
    public RunnableCell getRunnableCell() {
        return rc;
    }
    
    public void reset() {
        // Resets the inherited entity state first, then the cell.
        super.reset();
        rc.reset();
    }
    
    public void advance(Time endt) {
        spTable.advance(rc,endt.t);
        if(endt.t!=0)
            endt.t=endt.t;
    }
    
    public void handle(Time t, SpikeEvent e, Input i) {
        // The connection ID lets the cell tell its incoming connections apart.
        rc.handleSpike(t.s(), i.getConnection().getConnectionID());
    }

    public void sendSpike(double t,short outputConnection) {
        // Converts the cell's double time with Time.convert and tags the spike with this entity's
        // ID and the output connection.
        sk.addSpike(getID(),outputConnection,Time.convert(t));
    }
    
    public void handle(Time t, ObjectEvent e, Input i) {
        rc.handle(e.getObject(), t.s(), i.getConnection().getConnectionID());
    }
    
    public void send(Object o,double t,short outputConnection) {
        // Differs from sendDelayed only in that sendDelayed passes an extra true flag to
        // ObjectEvent.
        sendEvent(outputConnection, new ObjectEvent(new Time(t), o));
    }
    
    public void setDstConnectionParams(Connection c, int destcid, Hashtable params) {
    }
    
    // Position state
    public void setPos(double x, double y, double z) {
       // setPos is ignored when the cell is not a PositionState, but the getters below cast
       // directly and throw ClassCastException in that case.
       if(rc instanceof PositionState)
          ((PositionState)rc).setPos(x,y,z);
    }
   public double getXPos() {
       return ((PositionState)rc).getXPos();
   }
   public double getYPos() {
       return ((PositionState)rc).getYPos();
   }
   public double getZPos() {
       return ((PositionState)rc).getZPos();
   }
   
   // Shape system
   public void setShape(Shape s) {
       this.s=s;
   }
   public Shape getShape() {
       return s;
   }
   public void draw() {
       // Throws NullPointerException if setShape was never called.
       s.draw();
   }
   
   // Measurement Handler
   public void setMeasured(MeasurementCollection MeasurementList) {
       rc.setMeasured(MeasurementList);
   }
   public void setMeasured(int SrcId, MeasurementCollection MeasurementList) {
       // Sends a MeasurementQuery to entity SrcId at this entity's local time. That query calls
       // the one-argument setMeasured on the target.
       queryEntity(getLocalTime(), SrcId, new MeasurementQuery(MeasurementList),null);
   }
   
   //Batched Spikes
   public void addSpike(int index, long time) {
       // Only stores the spike. Nothing reaches the cell until advance runs.
       spTable.addSpike(index, time);
   }
   
   public void sendDelayed(Object o,double t,short outputConnection) {
        sendEvent(outputConnection, new ObjectEvent(new Time(t), o,true));
    }
}
