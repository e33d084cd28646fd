/*
 * A named set of measurement tools. Clone turns it into a PermanentSet of kind MeasurementTool
 * with the same name, holding a copy of each element.
 */
package mivivia.model.MeasurementTool;

import mivivia.core.Clonable;
import mivivia.core.PermanentSet;
import mivivia.core.Set;

public class MeasurementSet extends Set
{
	public MeasurementSet()
	{
		super();
	}
	public MeasurementSet(String str)
	{
		super(str);
	}
	public PermanentSet Clone()
	{
		try {
			PermanentSet stuff = new PermanentSet("MeasurementTool") ;
			stuff.setName(new String(getName()));
			for (int i=0;i<elements.size();i++)
			{
				Object o = elementAt(i);
				// ModuleMeasurement wrappers are unwrapped, so it is their parameters object that
				// gets cloned or added.
				if (o instanceof ModuleMeasurement)
					o = ((ModuleMeasurement)o).module.parameters ;
				// Elements that are not Clonable are added by reference, so they are shared with
				// this set.
				if (o instanceof Clonable)
					stuff.add(((Clonable)o).Clone());
				else
					stuff.add(o);
			}

			return stuff;
		}
		catch(Exception e)
		{
			System.out.println("Weird kind of set, no empty constructor");
			return null;
		}
	}
}
