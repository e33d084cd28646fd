/*
 * Named wrapper around a ModuleRef. The ref's parameters object, when set, supplies both the text
 * form and the default name.
 */
package mivivia.model.MeasurementTool;

import mivivia.core.ModuleRef;
import mivivia.core.NamedObject;

public class ModuleMeasurement extends NamedObject
{
	public ModuleRef module = new ModuleRef();

	public ModuleMeasurement()
	{
		module = new ModuleRef();
		// The ref's name is this class's full name followed by .module.
		module.setName(getClass().getName() + "." + "module");
	}

	public String toString()
	{
		Object o = module.parameters;
		if (o != null)
			return o.toString();
		else
			return super.toString();
	}

	public String getName()
	{
		// A null or empty name is filled once from toString, i.e. from the parameters when set,
		// and then kept.
		if (name == null || name.length()<1)
			name = toString();
		return name;
	}

}
