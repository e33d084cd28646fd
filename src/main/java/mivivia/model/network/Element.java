/*
 * Model subclass with no added state, extended by ElementNetwork, ElementPopulation and Probe.
 */
package mivivia.model.network;

import mivivia.core.Model;

public class Element extends Model {
    
    public Element() {
        super();
    }
    
    public Element(String name) {
        super(name);
    }
}
