/*
 * Data holder: schema location, header, name, features, plus Sets built with "Point" and "Cell".
 */
package mivivia.model.morphml;

import mivivia.core.Set;

public class Morphology {

	public String schemaLocation;

	public Header Header;

	public String name;

	public SetOfFeatures SetOfFeatures;

	public Set SetOfPoints = new Set("Point");

	public Set SetOfCells = new Set("Cell");
}
