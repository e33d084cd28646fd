package selvimex;

import mivivia.core.List;
import mivivia.util.Namespace;

/**
 * Set editor specialised for a mivivia List, working on its element collection.
 */
public class EditListPanel extends EditSetPanel {

	List thelist;
	
	public EditListPanel(Namespace ns, ObjectNode node) {
		super(node);
	    this.ns = ns;
	    thelist = (List) node.getContent();
	    baseClass = thelist.getType();
	    elements = thelist.getElements();
	    makePanel(elements);
	    theparent = thelist; 
	}
	
	@Override
	public void confirm() {
        node.setContent(thelist);
        // The node gets the list object first; its elements are copied in afterwards, before
        // anyone reads it again.
        thelist.setElements(elements);
	}
}
