/*
 * Builds a population of xdim*ydim*zdim entities laid out on a regular 3D grid. The constructor
 * hands the superclass an initializer that, for each entity index, places the entity at its grid
 * point through setEntityPos. For BasicRunnableCell entities it also sets an intensity function,
 * taken from the I_Clamp or a zero step when no clamp was given. Index decoding keeps x fastest,
 * then y, then z.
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
import mivivia.sim.run.RunnableCell;
import mivivia.sim.state.PositionState;
import mivivia.util.module.BasicRunnableCell;

public class Grid3DPopulation extends PopulationBuilderImpl
{
    int xdim, ydim, zdim;
    double xdelta, ydelta, zdelta;
    double xorig, yorig, zorig;
    double xrand, yrand, zrand;

    public Grid3DPopulation(String name, int xdim, int ydim, int zdim,
			    double xorig, double yorig, double zorig,
			    double xdelta, double ydelta, double zdelta,
			    EntityClass ec, I_Clamp stuff)
    {
	super(name, xdim*ydim*zdim, ec, new EntityInit()
	{
	    // The casts fail, and the exception is caught and printed, unless the entity is a
	    // PositionState and the population a Grid3DPopulation; setEntityPos divides by xdim, so
	    // this must only run after the constructor has set the dimensions.
	    public final void init(Entity e, Population p, int index)
	    {
		try
		{
		    _Function stuff;
		    PositionState e3d = (PositionState)e;
		    Grid3DPopulation p3d = (Grid3DPopulation)p;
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
		    System.out.println("Error - Grid3DPopulation can only be made for Entity3D \t" +ex);
		    ex.printStackTrace();
		}
	    }
	}, stuff);
	this.xdim = xdim;
	this.ydim = ydim;
	this.zdim = zdim;
	this.xorig = xorig;
	this.yorig = yorig;
	this.zorig = zorig;
	this.xdelta = xdelta;
	this.ydelta = ydelta;
	this.zdelta = zdelta;
	xrand = 0;
	yrand = 0;
	zrand = 0;
    }

    /**
     * For xdim=4 and ydim=3, index 17 gives x=17%4=1, y=(17/4)%3=1 and z=17/(4*3)=1, and
     * getIndex(1,1,1)=1+4+12=17 reverses it.
     */
    public final int getXidx(int globi)
    {
	return globi%xdim;
    }

    public final int getYidx(int globi)
    {
	return (globi/xdim)%ydim;
    }

    public final int getZidx(int globi)
    {
	return globi/(xdim*ydim);
    }

    public final int getIndex(int x, int y, int z)
    {
	return x + y * xdim + z * xdim * ydim;
    }

    public final void setEntityPos(PositionState e, int index)
    {
	double xp = xorig + getXidx(index)*xdelta;
	double yp = yorig + getYidx(index)*ydelta;
	double zp = zorig + getZidx(index)*zdelta;
	e.setPos(xp, yp, zp);
    }

    public final int getXdim()
    {
	return xdim;
    }

    public final int getYdim()
    {
	return ydim;
    }

    public final int getZdim()
    {
	return zdim;
    }

    public final void setRandDispls(double x, double y, double z)
    {
	xrand = x;
	yrand = y;
	zrand = z;
    }
}
