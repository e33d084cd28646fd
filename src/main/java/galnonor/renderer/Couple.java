/*
 * Serializable bundle of a position, an integer table, an id and a destination name, all exposed
 * through public fields.
 */
package galnonor.renderer;

import java.io.Serializable;

import galnonor.kernel.Pos;

final class Couple implements Serializable{
	public int array[][];
    public Pos myPos ; 
    public int id;
    public String Name;
    public Couple(Pos p,int tab[][],int ide,String dest_Name) {
    	myPos=p;
    	array=tab;
    	id=ide;
	Name=dest_Name;
    }
}
