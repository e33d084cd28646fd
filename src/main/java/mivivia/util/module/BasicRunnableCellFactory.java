/*
 * Creates BasicRunnableCell instances for a population, holds in and out port numbers and a model
 * object that is not serialised, draws the population's symbol on a Graphics2D, and registers four
 * per-cell measurement tools. draw paints its parts in a fixed order: axis lines, electrode line,
 * box outline, two-tone soma disc, the DrawExtra hook, then labels. getColorSoma and DrawExtra are
 * the hooks a subclass overrides to change the look while keeping the layout.
 */
package mivivia.util.module;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.RoundRectangle2D;
import java.io.Serializable;

import mivivia.model.MeasurementTool.CellExternalIntensity;
import mivivia.model.MeasurementTool.CellIntensity;
import mivivia.model.MeasurementTool.CellInternalIntensity;
import mivivia.model.MeasurementTool.CellVoltage;
import mivivia.model.MeasurementTool.MeasurementSet;
import mivivia.model.MeasurementTool.ModuleMeasurement;
import mivivia.model.network.Grid1DStructure;
import mivivia.model.network.Grid3DStructure;
import mivivia.model.network.IndexedStructure;
import mivivia.model.network.ModulePosition;
import mivivia.model.network.PopulationStructure;
import mivivia.model.network.PositionModule;
import mivivia.model.network.RealPopulation;
import mivivia.sim.run.RunnableCell;
import mivivia.sim.run.RunnableCellFactory;
import mivivia.sim.run.SpikeSender;
import mivivia.sim.state.PopulationState;

public class BasicRunnableCellFactory implements RunnableCellFactory, Cloneable, Serializable {
    /**
     * Being transient, the model is not written by Java serialisation, so a deserialised factory
     * holds null until init or setModel runs; the two methods make the same assignment.
     */
    transient Object model;
    public void init(Object model) {
        this.model=model;
    }
    /**
     * Both port numbers default to 1, and the setters accept any int without checking its range.
     */
    int inPort=1;
    int outPort=1;
    public final void setInPort(int inport) {inPort=inport;}
    public final void setOutPort(int outport) {outPort=outport;}
    public final int getInPort() {return inPort;}
    public final int getOutPort() {return outPort;}
    // specialised RunnableCells can override this
    public RunnableCell makeRunnableCell(PopulationState p,int id, int index, SpikeSender sps ) {
        return new BasicRunnableCell(this,p,id,index,sps);
    }
    
    public final void setModel(Object model) {this.model=model;}
    public final Object getModel() {return model;}
    
    /**
     * x and y are the centre of the symbol, and the box spans width by height around them. Nothing
     * is restored at the end, so the caller's Graphics2D keeps the font, stroke, colour and
     * antialiasing set here.
     */
    public void draw(Graphics2D g,Object pop, double x,double y,double width,double height,String msg,boolean selected,Font f) {
        BasicStroke stroke=new BasicStroke(2.0f);
        BasicStroke wideStroke=new BasicStroke(3.0f);
        BasicStroke thickStroke=new BasicStroke(3.0f);
        int shadow=4;
        
        // Metrics come from f itself rather than the current font. sw is used to centre the name,
        // and sh places the size line below the centre.
        int sw=g.getFontMetrics(f).stringWidth(msg);
        int sh=g.getFontMetrics(f).getHeight();
        g.setFont(f);
        
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        // SIZE is the smaller of height and width, so the discs and axis lines fit inside the box;
        // for example, an 80 by 50 box gives SIZE 50.
        double SIZE=height;
        if (SIZE>width) SIZE=width;
        
        // draw three axis lines out from the centre
        g.setStroke(wideStroke);
        g.setColor(Color.BLUE);
        // The lines point right, diagonally down-right and down, since screen y grows downward.
        // Dividing each component by 1.4142 (about the square root of 2) keeps the diagonal's
        // length at SIZE*0.5 as well: with SIZE 40 it ends at (x+14.14, y+14.14).
        g.draw(new Line2D.Double(x,y,x+(SIZE*0.5),y));
        g.draw(new Line2D.Double(x,y,x+(SIZE*0.5)/1.4142,y+(SIZE*0.5)/1.4142));
        g.draw(new Line2D.Double(x,y,x,y+(SIZE*0.5)));
        g.setStroke(thickStroke);
              
        
        // draw an (+ve) electrode going into the top of the circle            
        g.setColor(Color.RED);
        g.setStroke(stroke);
        // Runs from the centre to the box's top-left corner; because it is drawn before the discs,
        // they cover its inner part.
        g.draw( new Line2D.Double( x, y, x-width*0.5, y-height*0.5));
        
        // Draw the cell block
        g.setColor(Color.white);
        // A selected symbol gets a white, solid 2-pixel outline, since the stroke set just above
        // is still active. Otherwise the outline is dark grey, 1 pixel wide and dashed, 3 on and 6
        // off. Corner arcs are 20% of the width and height.
        if (selected) {
            g.draw(new RoundRectangle2D.Double(x-width*0.5,y-height*0.5,width,height,width*0.2,height*0.2));
            
        } else {
            Stroke drawingStroke3 = new BasicStroke(1.0f, 
            BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_ROUND, 0.0f, new float[]{3.0f,6.0f}, 0.0f);
            g.setColor(Color.darkGray);
            g.setStroke(drawingStroke3);
            g.draw(new RoundRectangle2D.Double(x-width*0.5,y-height*0.5,width,height,width*0.2,height*0.2));
        }
        
        // Draw the circle at the centre of the symbol           
        g.setStroke(stroke);
        //draw it twice first very dark around
        g.setColor(Color.DARK_GRAY);
        // The outer disc has diameter 0.8*SIZE and the inner one 0.6*SIZE, leaving a dark ring
        // 0.1*SIZE wide; with SIZE 50 the radii are 20 and 15, so the ring is 5 pixels.
        g.fill(new Ellipse2D.Double(x-(SIZE*0.4),y-(SIZE*0.4),SIZE*0.8,SIZE*0.8));
        // then lighter getColorSoma inside
        g.setColor(getColorSoma());
        g.fill(new Ellipse2D.Double(x-(SIZE*0.3),y-(SIZE*0.3),SIZE*0.6,SIZE*0.6));
        
        // Do extra drawing
        DrawExtra(g,pop,x,y,width,height,msg,selected,f);
        
        // Draw the name of the cell
        g.setColor(Color.white);
        // The colour is reset to white after DrawExtra, so whatever colour the hook leaves does
        // not change the labels, which are drawn over its output. sw/2 is integer division, so a
        // width of 45 gives an offset of 22; the baseline sits a quarter of the box height above
        // the centre.
        g.drawString(msg,(float)(x-sw/2),(float)(y-height*0.25));
        
        // Draw the size of the array
        if (pop instanceof RealPopulation) {
            // The size line sits 1.5 line heights below the centre and is left-aligned with the
            // name through the same sw offset. Populations that are not RealPopulation, and
            // structures not matched below, get no size line.
            PopulationStructure ps= ((RealPopulation)pop).structure;
            if (ps instanceof Grid1DStructure) {
                int sz= ((Grid1DStructure)ps).size;
                g.drawString("size="+sz,(float)x-sw/2,(float)y+sh*1.5f);
            } else  if (ps instanceof Grid3DStructure) {
                int xs= ((Grid3DStructure)ps).xsize;
                int ys= ((Grid3DStructure)ps).ysize;
                int zs= ((Grid3DStructure)ps).zsize;
                // For example, a 10 by 20 by 3 grid prints "size=[10,20,3]".
                g.drawString("size=["+((Grid3DStructure)ps).xsize+","+((Grid3DStructure)ps).ysize+","+ ((Grid3DStructure)ps).zsize+"]",(float)x-sw/2,(float)y+sh*1.5f);
            } else  if (ps instanceof IndexedStructure) {
                g.drawString("index ndims=["+((IndexedStructure)ps).ndims+"]",(float)x-sw/2,(float)y+sh*1.5f);
            } else  if (ps instanceof ModulePosition) {
                // The line is drawn only when the module's parameters are a PositionModule.
                Object o=((ModulePosition)ps).module.parameters;
                if (o instanceof PositionModule) {
                    g.drawString("Size: "+((PositionModule)o).getSize(),(float)x-sw/2,(float)y+sh*1.5f);
                }
            }
        }
        
    }
    public Color getColorSoma() {
        return null;
    }
    /**
     * Empty hook that draw calls after painting the soma and before the labels.
     */
    public void DrawExtra(Graphics2D g,Object pop, double x,double y,double width,double height,String msg,boolean selected,Font f) {
    }
    
    /**
     * Appends four entries in order: external, internal and total current injection, then voltage.
     * A fresh ModuleMeasurement is created before each assignment so that every entry holds its
     * own module parameters.
     */
    public void setFactory(MeasurementSet MeasurementList,String label) {
        ModuleMeasurement msTool=new ModuleMeasurement();
        
        // External current direct injection
        msTool.module.parameters=new CellExternalIntensity(); 
        MeasurementList.add(msTool);
        msTool=new ModuleMeasurement(); 
        
        // internal current direct injection
        msTool.module.parameters=new CellInternalIntensity();
        MeasurementList.add(msTool);
        msTool=new ModuleMeasurement();
        
        // total current direct injection
        msTool.module.parameters=new CellIntensity();
        MeasurementList.add(msTool);
        msTool=new ModuleMeasurement();
        
        //  measure voltage
        msTool.module.parameters=new CellVoltage();
        MeasurementList.add(msTool);
    }
    /**
     * Returns false here; subclasses can override it.
     */
    public boolean IsProbe() {return false;}
}
