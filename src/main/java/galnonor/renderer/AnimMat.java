/*
 * Recolours a Java 3D material and colouring attributes frame by frame from a series of values.
 * Each step takes the largest value in the next window of skip entries and scales it between min
 * and max. It then blends linearly from the first RGB triple to the second, wrapping to the start
 * when the series runs out.
 */
package galnonor.renderer;

import java.util.Vector;

import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Material;

final class AnimMat implements AnimThing {
    public Material mat;
    Vector vals;
    double max, min;
    float r1, g1, b1, r2, g2, b2;
    int stepi = 0;
    int skip = 1;
    ColoringAttributes myColour;

    public AnimMat(Material mat, Vector vals, double min, double max,
		   float r1, float g1, float b1,
		   float r2, float g2, float b2, 
		   int skip, 
		   ColoringAttributes myColour) {
	this.mat = mat;
	this.vals = vals;
	this.min = min;
	this.max = max;
	this.r1 = r1; this.g1 =g1; this.b1 = b1; 
	this.r2 = r2; this.g2 =g2; this.b2 = b2; 
	this.myColour = myColour;
	this.skip = skip;
	
    }
    public void step() {
	double val = -100;
	for (int si = stepi; si < stepi + skip && si < vals.size(); si++) {
	    double valt = ((Double) vals.elementAt(si)).doubleValue();	    
	    if (valt > val) val = valt;
	}
	// Values above max clamp to 1. For example, with min 0, max 10 and a window peak of 5, sval is
	// 0.5, which gives the midpoint colour.
	double sval = (val - min) / (max - min);
	if (sval > 1) sval = 1;
	float rval = (r2 - r1) * (float) sval + r1;
	float gval = (g2 - g1) * (float) sval + g1;
	float bval = (b2 - b1) * (float) sval + b1;
	
	mat.setAmbientColor(rval, gval, bval);
	myColour.setColor(rval, gval, bval);
	mat.setDiffuseColor(rval, gval, bval);
	// With 10 values and skip 3 the windows are 0-2, 3-5, 6-8 and 9, then it goes back to 0.
	stepi += skip;
	if (stepi >= vals.size())
	    stepi = 0;
    }
}
