package MiscTests;

/**
 * A road between two towns of the map.
 **/
class Road
{
}
