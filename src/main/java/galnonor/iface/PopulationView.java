package galnonor.iface;

/**
 * A population made of entities chosen from others.
 */
public interface PopulationView extends Population {
}
