package galnonor.iface;

/**
 * Class of an event; the element type of port lists.
 */
public interface EventClass extends GalnonorClass {
}
