package MiscTests;

/**
 * An outgoing arc of a town: the destination town and the road leading there.
 **/
class Arc
{
    private Town dest;
    private Road road;

    /**
     * Both references are kept as given; neither is checked for null.
     */
    public Arc(Town dest, Road road)
    {
        this.dest = dest;
        this.road = road;
    }
}
