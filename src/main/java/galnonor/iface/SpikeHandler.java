/*
 * Callback that SpikeEvent.deliverToEntity invokes with the delivery time, the event and its
 * input.
 */
package galnonor.iface;

public interface SpikeHandler {
        void handle(Time t, SpikeEvent e, Input i);
}
