/*
 * Configures and builds BasicChannelCell instances: it holds membrane capacitance, cell diameter,
 * time step, initial voltage, spike thresholds and the set of ModuleChannel entries every cell
 * copies its channels from. Cells read dt, Capacity_Membrane and dv_trigger through their factory
 * reference on each step, so changes to these act at once, while diameter, minV_trigger, InitialV
 * and Channels are only read when a cell is built. setFactory registers measurement tools for the
 * population, and DrawExtra and getColorSoma give its drawing.
 */
package mivivia.util.module;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import mivivia.core.Set;
import mivivia.model.MeasurementTool.ChannelIntensityMeasurement;
import mivivia.model.MeasurementTool.Channel_h_measurement;
import mivivia.model.MeasurementTool.Channel_mORn_measurement;
import mivivia.model.MeasurementTool.MeasurementSet;
import mivivia.model.MeasurementTool.MeasurementTool;
import mivivia.model.MeasurementTool.ModuleMeasurement;
import mivivia.sim.run.RunnableCell;
import mivivia.sim.run.SpikeSender;
import mivivia.sim.state.PopulationState;

public class BasicChannelCellFactory extends BasicRunnableCellFactory
{
	public double Capacity_Membrane = 0.01;	
    /**
     * Each cell clones these entries' Channel parameters in order, so position i here is
     * getChannel(i) in a cell.
     */
    public Set Channels;
    /**
     * Gives cell surface pi*d*d; 0.00005 yields about 7.85e-9.
     */
    public double diameter=0.00005;
    public double dt;
    /**
     * Each new cell adds 0.065 to this, so the default -0.065 starts cells at a stored 0.
     */
    public double InitialV = -0.065;
    /**
     * Per-step voltage rise that arms spike detection; left at the Java default 0 unless set, so
     * any rise arms it.
     */
    public double dv_trigger; 
    /**
     * A peak must exceed this for a spike to be sent; each cell adds 0.065 to match its shifted
     * voltage.
     */
    public double minV_trigger;
    
    
	public BasicChannelCellFactory()
	{		
		Channels= new Set("ModuleChannel");		
		dt=0.05;
	}
	
/**
 * After the parent's registrations, adds nine measurements tagged with the population name: one
 * ChannelIntensityMeasurement, one Channel_mORn_measurement and one Channel_h_measurement for each
 * channel index 0, 1 and 2.
 */
public void setFactory(MeasurementSet MeasurementList, String name)
	{
	  super.setFactory(MeasurementList,name);
		ModuleMeasurement mdlmr;
		MeasurementTool msTool;
		
		mdlmr=new ModuleMeasurement();
		msTool=new ChannelIntensityMeasurement(name);
		((ChannelIntensityMeasurement)msTool).IndexChannel=0;
		mdlmr.module.parameters = msTool;
		MeasurementList.add(mdlmr);
		
		mdlmr=new ModuleMeasurement();
		msTool=new ChannelIntensityMeasurement(name);
		((ChannelIntensityMeasurement)msTool).IndexChannel=1;
		mdlmr.module.parameters = msTool;
		MeasurementList.add(mdlmr);
		
		mdlmr=new ModuleMeasurement();
		msTool=new ChannelIntensityMeasurement(name);
		((ChannelIntensityMeasurement)msTool).IndexChannel=2;
		mdlmr.module.parameters = msTool;
		MeasurementList.add(mdlmr);
		
		mdlmr=new ModuleMeasurement();
		msTool=new Channel_mORn_measurement(name);
		((Channel_mORn_measurement)msTool).IndexChannel=0;
		mdlmr.module.parameters = msTool;
		MeasurementList.add(mdlmr);
		
		mdlmr=new ModuleMeasurement();
		msTool=new Channel_mORn_measurement(name);
		((Channel_mORn_measurement)msTool).IndexChannel=1;
		mdlmr.module.parameters = msTool;
		MeasurementList.add(mdlmr);
		
		mdlmr=new ModuleMeasurement();
		msTool=new Channel_mORn_measurement(name);
		((Channel_mORn_measurement)msTool).IndexChannel=2;
		mdlmr.module.parameters = msTool;
		MeasurementList.add(mdlmr);
		
		mdlmr=new ModuleMeasurement();
		msTool=new Channel_h_measurement(name);
		((Channel_h_measurement)msTool).IndexChannel=0;
		mdlmr.module.parameters = msTool;
		MeasurementList.add(mdlmr);
		
		mdlmr=new ModuleMeasurement();
		msTool=new Channel_h_measurement(name);
		((Channel_h_measurement)msTool).IndexChannel=1;
		mdlmr.module.parameters = msTool;
		MeasurementList.add(mdlmr);
		
		mdlmr=new ModuleMeasurement();
		msTool=new Channel_h_measurement(name);
		((Channel_h_measurement)msTool).IndexChannel=2;
		mdlmr.module.parameters = msTool;
		MeasurementList.add(mdlmr);
		
		
		
				
	}
    public RunnableCell makeRunnableCell(PopulationState populationstate,int id, int index, SpikeSender spikesender)
    {
    	return new BasicChannelCell(this, populationstate, id, index, spikesender,InitialV);
    }    
    
    
    /**
     * Draws three green strokes 4 wide above (x, y), spanning 0.25 to 0.45 of height: one
     * vertical, and two that spread outward to the left and right.
     */
    public void DrawExtra(Graphics2D g,Object pop,double x,double y,double width,double height,String msg,boolean selected,Font f)
	{
	       g.setStroke(new BasicStroke(4));
	       g.setColor(Color.green);
	       g.draw(new Line2D.Double(x,y-0.25*height,x,y-0.45*height));  
		   g.draw(new Line2D.Double(x-0.0425*width,y-height*0.25*0.984,x-0.07650000000000001*  width,y-height*0.45*0.984));
		   g.draw(new Line2D.Double(x+0.0425*width,y-height*0.25*0.984,x+0.07650000000000001*  width,y-height*0.45*0.984));
		   
	 }
    
    public Color getColorSoma()
	{
		return Color.YELLOW ;
	}
	  


}
