/*
 * Entity query that asks a cell to draw itself. It casts the entity to GalnonorEntityImpl, takes
 * the state of its runnable cell and returns the JPanel that cell gives back for a DrawQuery.
 */
package galnonor.implementation;

import javax.swing.JPanel;

import galnonor.iface.Entity;
import galnonor.iface.EntityQuery;
import galnonor.mivivia.GalnonorEntityImpl;

import mivivia.sim.run.DrawQuery;
import mivivia.sim.run.RunnableCell;
import mivivia.util.module.BasicRunnableCell;

class GetDesc extends EntityQuery 
{
    public final Object query(Entity e) {
	try
            {
	        JPanel myPanel = new JPanel();
		GalnonorEntityImpl myEntity = (GalnonorEntityImpl)e;
                RunnableCell myCell = (RunnableCell)myEntity.getRunnableCell().getState();

                JPanel returnedPanel=(JPanel)((BasicRunnableCell)myCell).query(new DrawQuery());
		return (JPanel)returnedPanel;
	    }
	catch(ClassCastException ex) {
            // A failed cast at any step ends here: the entity's class, name and ID are printed,
            // and an empty panel is returned, so the caller still gets a JPanel.
            System.out.println("GetPos: Not an entity3D but a " + e.getClass().getName() + " name: " + e.getName() + " id: " + e.getID() );
            return new JPanel();
	}   
    }
}
