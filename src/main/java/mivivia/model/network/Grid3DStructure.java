/*
 * Population structure with x, y and z sizes; each constructor sets all three, to 1 by default,
 * and the two-size constructor fixes zsize at 1.
 */
package mivivia.model.network;

public class Grid3DStructure extends PopulationStructure {
	
	public Grid3DStructure() {
		super();
		xsize = 1;
		ysize = 1;
		zsize = 1;
	}
	
	public Grid3DStructure(String name) {
		super(name);
		xsize = 1;
		ysize = 1;
		zsize = 1;
	}
	
	public Grid3DStructure(String name, int xsize, int ysize) {
		super(name);	
		this.xsize=xsize;
		this.ysize=ysize;
		this.zsize=1;
	}
	
	public Grid3DStructure(String name, int xsize, int ysize, int zsize) {
		super(name);	
		this.xsize=xsize;
		this.ysize=ysize;
		this.zsize=zsize;
	}
	
	public int xsize;
	public int ysize;
	public int zsize;
}
