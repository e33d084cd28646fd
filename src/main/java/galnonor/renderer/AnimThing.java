/*
 * Contract for anything advanced by one animation frame per step call.
 */
package galnonor.renderer;

interface AnimThing {
    public void step();
}
