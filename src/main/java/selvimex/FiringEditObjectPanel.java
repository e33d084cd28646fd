package selvimex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import mivivia.util.Namespace;

/**
 * Firing editor - based on a normal EditObjectPanel but
 * allows information that editing has terminated to be
 * fired to a listener (eg the dialog editing the given
 * object)
 *
 */
public class FiringEditObjectPanel extends EditObjectPanel {

  ActionListener listener;

    /**
     * The listener must not be null; confirm and cancel call it without a check.
     */
    public FiringEditObjectPanel(
        ActionListener listener,
            Namespace ns,
            Object node,
            String baseClass, boolean inline) {
        super(ns,new ObjectNode(node),baseClass,inline,false,true);
        this.listener=listener;
     }

    // Event id 1 signals confirmation
    public void confirm() {
        // The parent's confirm runs before the listener is told, so the listener sees the values
        // already applied.
        super.confirm(); 
        ActionEvent e = new ActionEvent(this, 1, "Termination");
        listener.actionPerformed(e);
    }

    // Event id 2 signals cancellation
    public void cancel() {
        super.cancel();
        ActionEvent e = new ActionEvent(this, 2, "Termination");
        listener.actionPerformed(e);
    }


}
