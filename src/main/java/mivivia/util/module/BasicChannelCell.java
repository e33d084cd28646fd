/*
 * Simulates one cell's membrane voltage by explicit time steps over ion channels copied from its
 * factory plus an external current function. advance(double) repeats solveU, checkSpiking and
 * advance() until the cell's own clock reaches the target, so voltage is computed from the channel
 * state of the previous step before the channels move on. A stable flag, combined with
 * formerStable from the step before, lets quiet steps skip channel updates and spike checks.
 * Voltage is held shifted up by 0.065 throughout.
 */
package mivivia.util.module;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import mivivia.model.ions_channel.Channel;
import mivivia.model.ions_channel.ChannelCell;
import mivivia.model.ions_channel.ModuleChannel;
import mivivia.sim.run.DrawQuery;
import mivivia.sim.run.Query;
import mivivia.sim.run.RunnableCellFactory;
import mivivia.sim.run.SpikeSender;
import mivivia.sim.state.PopulationState;

 public class BasicChannelCell extends BasicRunnableCell implements ChannelCell 
{
  /**
   * Stored shifted by +0.065, so an initial -0.065 is held as 0; minTrigger uses the same shift
   * and the draw query removes it.
   */
  protected double v;
  /**
   * Voltage change of the last computed step; kept unchanged when solveU returns early, and read
   * by checkSpiking.
   */
  protected double dv;
  protected double t;
  /**
   * Pi times diameter squared; with the factory default 0.00005 this is about 7.85e-9.
   */
  protected double surface;
  protected boolean spiking;  
  /**
   * Per-cell copies of the factory's channel prototypes, so gating state is not shared between
   * cells.
   */
  protected Channel[] Channels;
  protected double minTrigger;
  protected double gap_time;
  protected double FormerInternalIntensity=0.0;  
  /**
   * Stability after the previous full step; work is skipped only when both this and stable are
   * true.
   */
  protected boolean formerStable=false;
  
  
  /**
   * Moves channel gating and the external current function forward by one dt; stable becomes the
   * AND of each channel's result and the function's. Channels are touched only if this or the
   * previous step was unstable.
   */
  public boolean advance()
  {
    double dt=((BasicChannelCellFactory)factory).dt;
    
    if (!stable||!formerStable)
    {
      stable=true;
      for (int i = 0; i < Channels.length; i++)
      {
	  boolean muche=Channels[i].advance(v,dt );
	  stable &= muche;
      }
    }
    stable &=ExternalIntensity.advance(dt);
    t+=dt;
    return false;
    
  }
  
   /**
    * Forward Euler step: external current minus each channel current times surface, times dt, over
    * capacitance times surface. Reading the external current first also resets stable, so the
    * early return needs an unchanged current and a stable previous step.
    */
   public final void solveU()
   {
   	 
     double  TotalIntenstityChannel = getInternalCurrent();     
    
     if (stable&&formerStable)
     	return;
     
     for (int i = 0; i < Channels.length; i++)
     {
		TotalIntenstityChannel -= Channels[i].getChannelCurrent(v) * surface;          
	  }          
     
     dv = TotalIntenstityChannel * ((BasicChannelCellFactory)factory).dt / (((BasicChannelCellFactory)factory).Capacity_Membrane*surface) ;     
     // With dt 0.05 the step counts as stable when |dv| is under 0.00005.
     stable = (dv<0.001*((BasicChannelCellFactory)factory).dt)&&(dv>-0.001*((BasicChannelCellFactory)factory).dt);     
     v += dv; 	  
  }
   

   /**
    * A one-step rise above dv_trigger arms the detector; the first later step with dv at or below
    * zero marks the peak, sends a spike at t only if v exceeds minTrigger, then disarms.
    */
   public void checkSpiking()
   {
     if (!spiking)
     {
       if (dv > ((BasicChannelCellFactory)factory).dv_trigger)
	       spiking=true;
     }
     else
     {
	if (dv <= 0.0)
	{
  	   if (v > minTrigger)  
  	   {  
	      out.sendSpike(t , (short) 1);
	   }
	   spiking = false;
	}
     }
    }
    
      
    public BasicChannelCell(RunnableCellFactory runnablecellfactory, PopulationState populationstate, int id, int index, SpikeSender spikesender,double IniV)    
    {
       super(runnablecellfactory, populationstate, id, index, spikesender);
       factory=(BasicChannelCellFactory)runnablecellfactory; 
       v= IniV+0.065;               
       t=0.0;             
       spiking = false;        
       Object vect[] = (Object[]) ((BasicChannelCellFactory)factory).Channels.toArray();
       Channels = new Channel[vect.length];             
       // Each ModuleChannel holds its Channel prototype in module.parameters; cloning gives this
       // cell its own instance.
       for (int i=0 ; i< vect.length;i++)
          Channels[i] =  ((Channel) ((ModuleChannel) vect[i]).module.parameters).Clone();
                  
       surface = ((BasicChannelCellFactory)runnablecellfactory).diameter*((BasicChannelCellFactory)runnablecellfactory).diameter*Math.PI;
       minTrigger = ((BasicChannelCellFactory)factory).minV_trigger+0.065;
       gap_time = ((BasicChannelCellFactory)factory).dv_trigger*((BasicChannelCellFactory)factory).dt;
    }
    
    /**
     * v of 0 is -0.065 in unshifted terms.
     */
    public void reset() 
    {
	v= 0;     
	t=0; 
	spiking = true;
    }
    
    
  public void handleSpike(double t, int input) 
  {     
     
  }
   
   
  public void handle(Object o, double t, int input) 
  {     
          
  }
   
  /**
   * Runs whole dt steps until this.t reaches t, possibly overshooting by under one dt. Only the
   * cell with index 0 prints stability transitions.
   */
  public final  void advance(double t)
  {
     
	  while (this.t < t)
      {
         solveU();   
         if (!stable||!formerStable)        
           checkSpiking();      
         advance(); 
      
         if (index==0)
        	 if (stable)
        	 {
        	    if (!formerStable)
        	    	System.out.println("Stable\tTime="+this.t);
        	 }
        	 else if (formerStable)
        		    	System.out.println("UnStable\tTime="+this.t);       	 
         // Must come last so the next step compares against this step's final stability.
         formerStable=stable;
      }
  }  
    
   public final Object request(String s)
    {     
      return null;
    }
    
    
   /**
    * A DrawQuery gets a panel labelled with the unshifted voltage; fill 2 is
    * GridBagConstraints.HORIZONTAL. Other queries are handed back to q.
    */
   public final Object query(Query q)
   {
	 if (q instanceof DrawQuery)
	 {
	        JPanel jpanelCells = new JPanel(new GridBagLayout());
	        GridBagConstraints gridbagconstraints = new GridBagConstraints();
	        gridbagconstraints.fill = 2;
	        JLabel jlabel = new JLabel("Voltage = "+ (v-0.065) );
	        jpanelCells.add(jlabel, gridbagconstraints);
		return jpanelCells;
	 }
	 return q.query(this);    
   }
   
  /**
   * Returns the external current at t; as a side effect sets stable to whether it moved by at most
   * 1e-18 since the previous call and stores the new value, so every caller, getTotalIntensity
   * included, changes the stability state.
   */
  public double getInternalCurrent()
  {

    double InternalIntensity  = ExternalIntensity.getValue(t); 
    
    FormerInternalIntensity-=InternalIntensity;

    if ((FormerInternalIntensity>1.0E-18)||(FormerInternalIntensity<-1.0E-18))
    	 stable=false;
  	    else
  	    {
  	    	stable=true;
  	    }
    
    FormerInternalIntensity=InternalIntensity;
    	  	    
    return InternalIntensity;
    
  }
   
  public final Channel getChannel(int i)
  {
 	  return Channels[i];
  }  
 
  /**
   * Returns the shifted voltage and ignores t.
   */
  public double getVoltage(double t) 
  {
      return v;
  }  
  
  public final double getExternalIntensity(double t) 
  {
	  return ExternalIntensity.getValue(t);  	
  } 
  
  public final  double getInternalIntensity(double t) 
  {
      double TotalIntenstityChannel = 0.0;
      for (int i = 0; i < Channels.length; i++)
         TotalIntenstityChannel -= Channels[i].getChannelCurrent(v) ;		
      TotalIntenstityChannel *= surface;
      return TotalIntenstityChannel;  
  } 
  
  /**
   * The same numerator solveU uses: external current minus channel currents times surface.
   */
  public final double getTotalIntensity(double t) 
  {
      double TotalIntenstityChannel=getInternalCurrent();
      for (int i = 0; i < Channels.length; i++)
         TotalIntenstityChannel -= Channels[i].getChannelCurrent(v)  * surface;
      return TotalIntenstityChannel;
  } 
    
}
