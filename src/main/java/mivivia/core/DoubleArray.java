package mivivia.core;

import java.util.Vector;

/** Used to specify a double array parameter. */
public class DoubleArray {
    String name;

    // Data is kept both in a vector and in a double array.
    double[] data;
    /**
     * Only the Ref constructor can leave this null; the other constructors always create a "Unit"
     * reference.
     */
    Ref unit; // This field may or may not be used.
    int ndims = 1;

    /**
     * Once this is non-null it is treated as the source of truth, and the array is rebuilt from it
     * on read.
     */
    Vector<Double> vec = null;

    public DoubleArray() {
        unit = new Ref("Unit");
    }

    public DoubleArray(Ref unit) {
        this.unit = unit;
    }

    public DoubleArray(int n) {
        unit = new Ref("Unit");
        ndims = n;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    /** Set numeric array data. */
    public void setData(double[] d) { data = d; }

    /** Set numeric data as a vector of numbers. */
    public void setData(Vector<Double> v) {
        // This makes a new array, so later changes to the vector show up only after another sync.
        data = new double[v.size()];
        for (int i = 0; i < v.size(); i++) {
            data[i] = v.elementAt(i).doubleValue();
        }
        // The caller's vector is kept, not copied, so its later edits are seen by getData and
        // getSize.
        vec = v;
    }

    /** Add a number to the array. */
    public void addElement(double n) {
        // Elements added here go only to the vector; the array is left stale until getData is
        // called.
        if (vec == null) {
            vec = new Vector<Double>();
        }
        vec.addElement(new Double(n));
    }

    /** Add a number to the array. */
    public void addElement(Double n) {
        if (vec == null) {
            vec = new Vector<Double>();
        }
        vec.addElement(n);
    }

    /** @return a numeric array. */
    public double[] getData() {
        // Sync up the data array with the vector first.
        if (vec != null) {
            // An array set through setData(double[]) is overwritten here whenever a vector exists,
            // even an empty one.
            setData(vec);
        }

        return data;
    }

    /** @return the length of the data. */
    public int getSize() {
        if (vec != null) { return vec.size(); }
        // This throws a NullPointerException when neither the vector nor the array has been set.
        return data.length;
    }

    /** @return the number of dimensions - 1, 2, or 3. */
    public int getNDims() { return ndims; }

    /** @return the reference that holds the units of measure. */
    public Ref getUnitRef() { return unit; }
}
