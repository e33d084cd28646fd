package galnonor.implementation;

import galnonor.iface.Entity;
import galnonor.iface.Population;
import galnonor.iface.PopulationView;

public class PopulationViewImpl extends PopulationImpl
    implements PopulationView
{
    // A populatin view is a ViewEntity and a source Population. The
    // members of the view _might_ be for example, all the nearest
    // neighbours of the ViewEntity. [Note - just and _example_].
    Population srcPop;

    public PopulationViewImpl(String name, Population srcPop)
    {
	// Declared size is 0, so getNumEnts stays 0 however many members are added.
	super(name, 0);
	this.srcPop = srcPop;
    }

    // A user should implement this to build a view.
    public void buildView(Entity e)
    {
    }
    
    // The user may add entities eg the nearest neighbours to the
    // population view.
    public final void addEntityToView(int e)
    {
	// Same rules as addMember, including duplicates.
	addMember(e);
    }
}
