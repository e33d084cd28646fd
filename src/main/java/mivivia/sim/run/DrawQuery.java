package mivivia.sim.run;

import javax.swing.JLabel;
import javax.swing.JPanel;

import mivivia.sim.state.ElementState;

/**
 * Asks an element for a panel that shows it. Elements with more to show answer it themselves;
 * otherwise the answer is a small panel with the element id.
 */
public class DrawQuery implements Query {
    public DrawQuery() {
    }

    public Object query(ElementState state) {
        JPanel p = new JPanel();
        // A null state still gives a panel, labelled "?" instead of an id.
        p.add(new JLabel("Element " + (state == null ? "?" : String.valueOf(state.getID()))));
        return p;
    }
}
