package MiscTests;

/**
 * A road between two towns of the map.
 **/
class Road
{
    private String name;

    public Road(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return this.name;
    }
}
