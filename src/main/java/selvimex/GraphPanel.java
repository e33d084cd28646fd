package selvimex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 *  Superclass of graph and map viewers. Used for convenience.
*/
public class GraphPanel
    extends JPanel
    implements MouseListener, MouseMotionListener {

  // graphics stuff

  protected Font font;
  /**
   * Off-screen buffer, recreated in paint whenever the panel size changes. g2 draws into it; t
   * maps real-world to pixel coordinates and inv maps back. All stay null until the first paint.
   */
  protected BufferedImage bimg = null;
  protected Graphics2D g2 = null;
  protected AffineTransform t = null;
  protected AffineTransform inv = null;

  // the scrolled panel this panel is displayed in (may be null)
  protected ScrolledPanel sp = null;

  /**
   * Link this GraphPanel to a ScrolledPanel in which this
   * GraphPanel is displayed. This may be null.
   */
  public void setScrolledPanel(ScrolledPanel sp) {
    this.sp = sp;
  }

  /**
   * Get the scrolled panel.
   */
  public ScrolledPanel getScrolledPanel() {
    return sp;
  }

  // the 'real world' coordinates impressed onto the panel
  // by the size
  protected double x0 = 0.0;
  protected double y0 = 0.0;
  protected double xsz = 400.0;
  protected double ysz = 350.0;

  // the 'pixel coordinates'
  protected int px0, py0, pxsz, pysz;

  // size of one pixel in each direction
  protected double platonicXPixelSize, platonicYPixelSize;

  protected double zoomFactor = 1.0;

  public double getZoomFactor() {
    return zoomFactor;
  }

  public void setZoomFactor(double f) {
    zoomFactor = f;
  }

  protected double tx = 0; // translate
  protected double ty = 0;

  /**
   * Method to remove an icon and the corresponding
   * node object from the display.
   */
  public void RemoveElement(ObjectNode ne) {
    // The element argument is not used here. This only forces a full redraw on the next paint.
    rerender();
    repaint();
  }

  protected void setInitialScale() {
    // scale from 'real world' to 'pixel' coords
    px0 = 0;
    py0 = 0;
    pxsz = 500;
    pysz = 400;
    // Real-world units per pixel. With the defaults 400/500 = 0.8 horizontally and 350/400 = 0.875
    // vertically.
    platonicXPixelSize = xsz / (double) pxsz;
    platonicYPixelSize = ysz / (double) pysz;
  }

  int pixX(double x) {
    // t is null until the first paint, so this must not be called earlier. t holds only scale and
    // translate, so the x result does not depend on y.
    Point2D mapped = t.transform(new Point2D.Double(x, 0.0), null);
    return (int) mapped.getX();
  }

  int pixY(double y) {
    Point2D mapped = t.transform(new Point2D.Double(0.0, y), null);
    return (int) mapped.getY();
  }

  int distX(double x) {
    // Subtracting the origin removes the translation and leaves a length. With zoom 2 and tx 10:
    // pixX(5) = 30, pixX(0) = 20, distX(5) = 10.
    return pixX(x) - pixX(0);
  }

  int distY(double y) {
    return pixY(y) - pixY(0);
  }

  public double realX(int p) {
    // Before the first paint there is no inverse, so pixels are returned unchanged.
    if (inv == null) {
      return p;
    }
    Point2D mapped = inv.transform(new Point2D.Double(p, 0.0), null);
    return mapped.getX();
  }

  public double realY(int p) {
    if (inv == null) {
      return p;
    }
    Point2D mapped = inv.transform(new Point2D.Double(0.0, p), null);
    return mapped.getY();
  }

  double oneXPixel() {
    // Real-world size of one screen pixel. At zoom 2 this is 0.5.
    return realX(1) - realX(0);
  }

  double oneYPixel() {
    return realY(1) - realY(0);
  }

  public GraphPanel() {
    setInitialScale();
    setBackground(Color.blue);
    font = new Font("serif", Font.PLAIN, 14);
    this.addMouseListener(this);
    this.addMouseMotionListener(this);
  }

  boolean needToRender = true;

  /**
   * Method which can be called to force the graph panel to
   * redraw itself.
   */
  public void rerender() {
    // Takes effect only on the next paint, so callers also need repaint().
    needToRender = true;
  }

  /**
   * Render a dragged element. This draws directly on the graphics
   * as the mouse moves.
   */
  public void renderDragged(int w, int h, Graphics2D g2) {

  }

  /**
   * Render the graph into the off-screen graphics. Here, just draw a single
   * greeting string in the center.
   * Call 'rerender' to force this to happen,
   */
  public void render(int w, int h, Graphics2D g2) {
    g2.setColor(Color.black);
    Font f = font;
    String msg = "Hello Fred";
    int sw = getFontMetrics(f).stringWidth(msg);
    g2.setFont(f);
    // Centres the text horizontally, with its baseline at half the height.
    g2.drawString(msg, (w / 2) - sw / 2, h / 2);
  }

  public void paint(Graphics g) {
    Graphics2D gg = (Graphics2D) g;
    Dimension d = getSize();

    // do we need to recreate the image?
    if ( (bimg == null)
        || ( (bimg.getWidth() != d.width) || (bimg.getHeight() != d.height))) {
      // A resized buffer starts blank, so a full render is forced.
      bimg = (BufferedImage) createImage(d.width, d.height);
      needToRender = true;
    }

    if (needToRender) {
      // recalculate pixel size
      pxsz = d.width;
      pysz = d.height;

      g2 = bimg.createGraphics();
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                          RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                          RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      g2.setRenderingHint(RenderingHints.KEY_RENDERING,
                          RenderingHints.VALUE_RENDER_QUALITY);
      gg.setRenderingHint(RenderingHints.KEY_RENDERING,
                          RenderingHints.VALUE_RENDER_QUALITY);
      gg.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                          RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      gg.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                          RenderingHints.VALUE_ANTIALIAS_ON);

      g2.setBackground(getBackground());
      g2.clearRect(0, 0, d.width, d.height);

      // build the transform the first time, then reuse it
      if (t == null) {
        t = g2.getTransform();
        // Scale comes before translate, so tx and ty are in real-world units and get multiplied by
        // the zoom.
        t.scale(zoomFactor, zoomFactor);
        t.translate(tx, ty);
        g2.setTransform(t);
      }
      else {
        g2.setTransform(t);

      }

      // The inverse is refreshed on every render. If the transform cannot be inverted (zoom 0),
      // inv keeps the forward transform.
      inv = g2.getTransform();
      try{
        inv = inv.createInverse();
      }catch(Exception e){}

      render(d.width, d.height, g2);
      // Cleared only after render returns, so an exception from render leaves a rerender pending.
      needToRender = false;
    } // end if needToRender

    // draw the static stuff
    g.drawImage(bimg, 0, 0, null);

    // draw the dragged element elements on top
    AffineTransform orig = gg.getTransform();
    gg.setTransform(t);
    renderDragged(d.width, d.height, gg);
    gg.setTransform(orig);

    try {
      Thread.sleep(10);
    }
    catch (Exception e) {}

  }

  // No-op mouse handlers
  public void mouseDragged(MouseEvent e) {}

  public void mouseMoved(MouseEvent e) {}

  public void mousePressed(MouseEvent e) {}

  public void mouseReleased(MouseEvent e) {}

  public void mouseEntered(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}

  public void mouseClicked(MouseEvent e) {}

}
