/*
 * Callback that ValueEvent.deliverToEntity invokes with the delivery time, the event and its
 * input.
 */
package galnonor.iface;

public interface ValueHandler {
        void handle(Time t, ValueEvent e, Input i);
}
