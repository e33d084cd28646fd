/*
 * Builds a unit cube centred on the origin as six quadrilaterals of four corners each. Only
 * coordinates are set; there are no normals or colours.
 */
package galnonor.renderer;

import javax.media.j3d.QuadArray;
import javax.vecmath.Point3f;

final class CubeQA extends QuadArray { 
    CubeQA() {
	super(24, QuadArray.COORDINATES);
	// Corners 0-3 lie at z = +0.5 and corners 4-7 at z = -0.5, both sets in the same order around
	// the face.
	Point3f[] verts = new Point3f[8]; 
	verts[0] = new Point3f(.5f,.5f,.5f); 
	verts[1] = new Point3f(-.5f,.5f,.5f); 
	verts[2] = new Point3f(-.5f,-.5f,.5f); 
	verts[3] = new Point3f(.5f,-.5f,.5f); 
	verts[4] = new Point3f(.5f,.5f,-.5f); 
	verts[5] = new Point3f(-.5f,.5f,-.5f); 
	verts[6] = new Point3f(-.5f,-.5f,-.5f); 
	verts[7] = new Point3f(.5f,-.5f,-.5f); 
	Point3f pnts[] = new Point3f[24]; 
	// Each group of four is one face, in this order: x = +0.5, x = -0.5, y = +0.5, y = -0.5, z =
	// +0.5, z = -0.5.
	pnts[0] = verts[0]; 
	pnts[1] = verts[3]; 
	pnts[2] = verts[7]; 
	pnts[3] = verts[4]; 
	pnts[4] = verts[1]; 
	pnts[5] = verts[5]; 
	pnts[6] = verts[6]; 
	pnts[7] = verts[2]; 
	pnts[8] = verts[0];  
	pnts[9] = verts[4]; 
	pnts[10] = verts[5]; 
	pnts[11] = verts[1]; 
	pnts[12] = verts[3]; 
	pnts[13] = verts[2]; 
	pnts[14] = verts[6]; 
	pnts[15] = verts[7]; 
	pnts[16] = verts[0]; 
	pnts[17] = verts[1]; 
	pnts[18] = verts[2]; 
	pnts[19] = verts[3]; 
	pnts[20] = verts[7]; 
	pnts[21] = verts[6]; 
	pnts[22] = verts[5]; 
	pnts[23] = verts[4]; 
	setCoordinates(0, pnts); 
    } 
}
