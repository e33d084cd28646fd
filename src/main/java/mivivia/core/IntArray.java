package mivivia.core;

/** Used to store an array of integers. */
public class IntArray {
    String name;
    int ndims;
    /**
     * This stays null until setData is called, and the caller's array is stored without copying
     * it.
     */
    int[] data;

    public IntArray() {
        ndims = 1;
    }

    /**
     * The dimension count is only recorded; it is never checked against the data.
     */
    public IntArray(int ndim) { ndims = ndim; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    /** @return all the integers in the array. */
    public int[] getData() { return data; }
    public void setData(int[] d) { data = d; }
}
