/*
 * ModuleRef subtype typing the destination-method fields of GeneralProjection and
 * ModuleAttachment.
 */
package mivivia.model.network;

import mivivia.core.ModuleRef;

public class DestMethod extends ModuleRef {
    
    public DestMethod() {
        super();
    }
    
    public DestMethod(String name) {
        super(name);
    }
}
