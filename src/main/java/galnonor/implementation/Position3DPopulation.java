/*
 * Builds a population of nb entities whose positions come from a PositionModule rather than a
 * grid. The initializer passed to the superclass calls setEntityPos, which hands placement to that
 * module. It then sets intensity functions on BasicRunnableCell entities, from the I_Clamp or a
 * zero step when there is no clamp.
 */
package galnonor.implementation;

import galnonor.iface.Entity;
import galnonor.iface.EntityClass;
import galnonor.iface.EntityInit;
import galnonor.iface.Population;
import galnonor.mivivia.GalnonorEntityImpl;

import mivivia.model.I_Clamp.I_Clamp;
import mivivia.model.I_Clamp._Function;
import mivivia.model.I_Clamp._Function_step;
import mivivia.model.network.PositionModule;
import mivivia.sim.run.RunnableCell;
import mivivia.sim.state.PositionState;
import mivivia.util.module.BasicRunnableCell;

public class Position3DPopulation extends PopulationBuilderImpl
{
    protected PositionModule PositionBuilder;

    public Position3DPopulation(String name, int nb,
				EntityClass ec, PositionModule PositionBuilder,
				I_Clamp stuff)
    {
	super(name, nb, ec, new EntityInit()
	{
	    // PositionBuilder is only assigned after the super call, so this initializer must run
	    // after construction; failed casts are caught and printed.
	    public void init(Entity e, Population p, int index)
	    {
		try
		{
		    _Function stuff;
		    PositionState e3d = (PositionState)e;
		    Position3DPopulation p3d = (Position3DPopulation)p;
		    p3d.setEntityPos(e3d, index);
		    if(e instanceof GalnonorEntityImpl)
		    {
			RunnableCell rc = ((GalnonorEntityImpl)e).getRunnableCell();
			if(rc instanceof BasicRunnableCell)
			{
			    if(p3d.Intensity == null)
				stuff = new _Function_step(0.0);
			    else
				stuff = p3d.getFunction(index);
			    ((BasicRunnableCell)rc).setIntensity(stuff);
			}
		    }
		}
		catch(Exception ex)
		{
		    System.out.println("Error - Grid3DPopulation can only be made for Entity3D" + ex);
		}
	    }
	}, stuff);
	
	this.PositionBuilder = PositionBuilder;
    }


    public final void setEntityPos(PositionState e, int index)
    {
	PositionBuilder.setEntityPos(e, index);
    }

}
