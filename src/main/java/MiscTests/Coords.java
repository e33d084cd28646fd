package MiscTests;

/**
 * The position of a town on the map.
 **/
class Coords
{
    private float x;
    private float y;

    public Coords(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    /**
     * Straight-line distance between the two positions.
     */
    public float distance(Coords other)
    {
        float dx = this.x - other.x;
        float dy = this.y - other.y;
        // Example: from (0, 0) to (3, 4) gives sqrt(9 + 16) = 5.
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
