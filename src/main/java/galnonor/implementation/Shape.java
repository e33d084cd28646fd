/*
 * Serializable holder for how something is shown: a colour name, a shape name and a scale, each
 * readable and replaceable through a getter and a setter.
 */
package galnonor.implementation;

import java.io.Serializable;

public class Shape implements Serializable, mivivia.sim.state.Shape{

    String colour;
    String shapeName;
    double scale;

    public Shape(String colour, String shapeName, double scale) {
	this.colour = colour;
	this.shapeName = shapeName;
	this.scale = scale;
    }
    
    public final void setColour(String colour) {
	this.colour = colour;
    }
    
    public final void setShapeName(String shapeName) {
	this.shapeName = shapeName;
    }
    
    public final void setScale(double scale) {
	this.scale = scale;
    }
    
    public final String getColour() {
	return this.colour;
    }
    
    public final String getShapeName() {
	return this.shapeName;
    }
    
    public final double getScale() {
	return this.scale;
    }
    
    /**
     * draw has an empty body, so calling it has no effect.
     */
    public final void draw () {
	
    }
    
}
