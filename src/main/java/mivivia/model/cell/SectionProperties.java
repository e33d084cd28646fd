package mivivia.model.cell;

import mivivia.core.NamedObject;
import mivivia.core.Set;

/**List of channels and solutions to be used for a section.
*/
public class SectionProperties extends NamedObject{
	public SectionProperties() {
		super();
		// Each instance gets its own new channel and solution sets, separate from the sets held by
		// CellPkg.
		channels = new Set("Channel");
		solutions = new Set("Solution");
	}

	public SectionProperties(String name) {
		super(name);
		channels = new Set("Channel");
		solutions = new Set("Solution");
	}

	//Channels to be used for this section
	public Set channels;

	//Solutions to be used for this section
	public Set solutions;
};
