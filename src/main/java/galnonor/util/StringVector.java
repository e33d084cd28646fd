package galnonor.util;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 1) a string-oriented Vector
 * 2) handy for finding Strings in large Vectors
 */
public final class StringVector {

    protected Vector v;

    public StringVector ()
    {
            super();
            v = new Vector();
    }

    /**
     * Splits on whitespace, so "a b  c" gives three entries.
     */
    public StringVector (String s)
    {
            super();
            v = new Vector();
            StringTokenizer st=new StringTokenizer(s);
            while (st.hasMoreTokens())
                    add(st.nextToken());
    }

    public int size () {return v.size();}

    public Vector getV () {return v;}

    public String[] getA ()
    {
            return getA(0,size()-1);
    }

    public String[] getA (int start)
    {
            return getA(start,size()-1);
    }

    /**
     * start and end are both inclusive: getA(1,3) returns three strings. On an empty vector,
     * getA() gives end -1 and an empty array.
     */
    public String[] getA (int start, int end)
    {
            String[] ret=new String[end-start+1];
            for (int i=start;i<=end;i++)
                    ret[i-start] = (String)v.elementAt(i);
            return ret;
    }

    public void add (String s) {v.addElement(s);}

    public String get (int i) {return (String)v.elementAt(i);}

    /**
     * Linear scan that keeps the index of the last string equal to s, so for "x y x" and "x" it
     * returns 2; -1 if none is equal.
     */
    public int find (String s)
    {
            String current,found = null;
            int foundi = -1;
            int i = 0;

            Enumeration e = v.elements();
            while (e.hasMoreElements()) {
                    current = (String) e.nextElement();
                    if (s.compareTo(current)==0) {
                            found = current;
                            foundi = i;
                    }
                    i++;
            }
            return foundi;
    }
}
