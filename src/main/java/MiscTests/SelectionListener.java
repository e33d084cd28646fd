/*
 * Callback interface whose single method receives the selected Town.
 */
package MiscTests;

interface SelectionListener 
{
    void select(Town town);
}
