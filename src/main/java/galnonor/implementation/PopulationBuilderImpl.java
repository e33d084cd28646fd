/*
 * Extends a plain population with the entity class to create, an initializer, and an optional
 * I_Clamp of per-index intensity functions. When no initializer is given, a default one places
 * each entity at (index, 0, 0). It gives BasicRunnableCell entities the clamp's function for that
 * index, or a zero step when there is no clamp.
 */
package galnonor.implementation;

import galnonor.iface.Entity;
import galnonor.iface.EntityClass;
import galnonor.iface.EntityInit;
import galnonor.iface.Population;
import galnonor.iface.PopulationBuilder;
import galnonor.mivivia.GalnonorEntityImpl;

import mivivia.model.I_Clamp.I_Clamp;
import mivivia.model.I_Clamp._Function;
import mivivia.model.I_Clamp._Function_step;
import mivivia.sim.run.RunnableCell;
import mivivia.sim.state.PositionState;
import mivivia.util.module.BasicRunnableCell;

public class PopulationBuilderImpl extends PopulationImpl
    implements PopulationBuilder
{
    EntityClass ec;
    EntityInit ei;
    protected I_Clamp Intensity;

    public PopulationBuilderImpl(String name, int size,
				 EntityClass ec, EntityInit ei, 
				 I_Clamp stuff)
    {
	super(name, size);
	this.ec = ec;
	if (ei == null)
	{
	    this.ei = new EntityInit()
	    {
		public void init(Entity e, Population p, int index)
		{
		    try
		    {
			_Function stuff;
			PositionState e3d = (PositionState)e;
			PopulationBuilderImpl p3d = (PopulationBuilderImpl)p;
			// Entities that are not PositionState fail the cast above; the exception is printed
			// without a stack trace and the rest of the setup is skipped.
			e3d.setPos(index,0.0,0.0);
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
	    };
	}
	else
	    this.ei = ei;
	Intensity = stuff;
    }

    public final EntityInit getEntityInit()
    {
	return ei;
    }

    public final EntityClass getEntityClass()
    {
	return ec;
    }
    
    /**
     * Dereferences Intensity directly, so callers must check it for null first, as the
     * initializers do.
     */
    public final _Function getFunction(int i)
    {
	return Intensity.getFunction(i);
    }
}
