/*
 * Connector whose source is a TreeRef over RealPopulation with a SubNetwork node and whose dest is
 * a plain Ref built with "Probe", plus a PermanentSet of measurement tools; shorter constructors
 * pass empty strings.
 */
package mivivia.model.network;

import mivivia.core.Connector;
import mivivia.core.PermanentSet;
import mivivia.core.Ref;
import mivivia.core.TreeRef;

public class Attachment extends Connector {
    
    public PermanentSet MeasurementList = new PermanentSet("MeasurementTool");
    
    public Attachment() {
        this("","");
    }
    
    public Attachment(String name) {
        this(name,"");
    }
    
    public Attachment(String name, String source) {
        super(name);
        
        this.source=new TreeRef("RealPopulation");
        ((TreeRef)this.source).addLeaf("RealPopulation");
        ((TreeRef)this.source).addNode("SubNetwork");
        this.dest=new Ref("Probe");
        this.source.setTargetName(source);
        }
}
