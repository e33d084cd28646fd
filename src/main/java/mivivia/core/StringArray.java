package mivivia.core;

import java.io.Serializable;

/** Used to store an array of strings. */
public class StringArray implements Serializable{
    String name="StringArray";
    int ndims;
    /**
     * This starts as an empty array, not null, so size and addElement work at once.
     */
    String[] data=new String[0];

    public StringArray() {
        ndims = 1;
    }

    public StringArray(int n) { ndims = n; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    /** @return all the strings in the array. */
    public String[] getData() { return data; }
    public void setData(String[] d) { data = d; }

    public void addElement(Object o){
	// Every add copies the whole array, so adding n items costs O(n squared).
	String[] newData=new String[data.length+1];
	for(int i=0;i<data.length;i++){
	    newData[i]=data[i];
	}
	// The element is stored as its toString text; a null argument throws a NullPointerException.
	newData[data.length]=o.toString();
	data=newData;
    }

    public void removeElement(Object o){
	String key=o.toString();
	try{
	// The new array is one shorter; it is then trimmed to the kept items, so every match is
	// removed.
	String[] newData=new String[data.length-1];
	int j=0;
	for(int i=0;i<data.length;i++){
	    // If nothing matches, writing the last kept item goes out of bounds; it is caught and the
	    // data is unchanged. A null entry throws the same way.
	    if(data[i].compareTo(key)!=0){
		newData[j]=data[i];
		j++;
	    }
	}
	data=java.util.Arrays.copyOf(newData,j);
	}
	catch(Exception e){}
    }

    public Object elementAt(int i) {
	// Out-of-range indexes throw ArrayIndexOutOfBoundsException.
	return data[i];
    }

    public int size(){
	return data.length;
    }
}
