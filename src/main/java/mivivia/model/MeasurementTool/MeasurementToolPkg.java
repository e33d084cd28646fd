/*
 * Lists the simple class names of this measurement package through the static getClassList.
 */
package mivivia.model.MeasurementTool;

import mivivia.core.Pkg;

public class MeasurementToolPkg extends Pkg
{

	public static String[] getClassList()
	{
		// The names carry no package prefix, and the array is fixed, so a new type must be added
		// here by hand to be listed.
		String[] ret =
			{
					"CellExternalIntensity",
					"CellIntensity",
					"CellInternalIntensity",
					"CellVoltage",
					"MeasurementCollection",					
					"MeasurementCollectionCellLevel",
					"MeasurementMethod",
					"MeasurementTool",
					"ModuleMeasurement",
	                "ChannelIntensityMeasurement",
	                "Channel_h_measurement",
	                "Channel_mORn_measurement",
	                "MeasurementSet"
	                };
		return ret;
	}

}
