/*
 * Drives GUI panels by calling their mouse handler methods directly with built MouseEvents, so
 * each press, drag or drop runs at once on the calling thread instead of going through the event
 * queue. Callers wrap these steps in onEdt so they still run on the event thread. The remaining
 * helpers locate showing windows by title and components by type or button text by walking
 * container trees.
 */
package selvimex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Helpers shared by the selvimex GUI tests: run code on the event thread, send
 * mouse events to a panel's own handlers, find windows and components.
 */
final class SelviMexGui {

    /**
     * Unlike Runnable, a Job may throw checked exceptions, which onEdt carries back to the caller.
     */
    interface Job { void run() throws Exception; }

    /**
     * invokeAndWait would wrap a failure in InvocationTargetException; catching inside the
     * runnable and rethrowing here gives JUnit the original exception or AssertionError.
     */
    static void onEdt(final Job job) throws Exception {
        final Exception[] err = new Exception[1];
        final Error[] fail = new Error[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try { job.run(); } catch (Exception e) { err[0] = e; } catch (Error e) { fail[0] = e; }
            }
        });
        if (err[0] != null) throw err[0];
        if (fail[0] != null) throw fail[0];
    }

    /** Waits until the panel has been painted once (its transform exists). */
    static void waitPainted(GraphPanel p) throws InterruptedException {
        // Gives up after 200 tries of 50 ms (10 s) without failing, and leaves any later step to
        // fail instead.
        for (int i = 0; i < 200 && (p.t == null || p.inv == null); i++) Thread.sleep(50);
    }

    static MouseEvent mouse(Component c, int id, double x, double y, int mask, int clicks) {
        // Only the left and right masks map to a button; mask 0, used for moves, gives NOBUTTON.
        int button = mask == InputEvent.BUTTON1_MASK ? MouseEvent.BUTTON1
                   : mask == InputEvent.BUTTON3_MASK ? MouseEvent.BUTTON3 : MouseEvent.NOBUTTON;
        // Coordinates are rounded to whole pixels, so 225.4 becomes 225.
        return new MouseEvent(c, id, System.currentTimeMillis(), mask, (int) Math.round(x), (int) Math.round(y), clicks, false, button);
    }

    static void press(NetPanel p, double x, double y, int clicks) {
        // clicks is passed through, so 2 makes the press a double click.
        p.mousePressed(mouse(p, MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_MASK, clicks));
    }

    static void release(NetPanel p, double x, double y) {
        p.mouseReleased(mouse(p, MouseEvent.MOUSE_RELEASED, x, y, InputEvent.BUTTON1_MASK, 1));
    }

    /** Left-button drag from (x0,y0) to (x1,y1) in a few steps. */
    static void drag(NetPanel p, double x0, double y0, double x1, double y1) {
        press(p, x0, y0, 1);
        // Four equal steps: a drag from y 115 to 175 passes 130, 145 and 160 and ends at 175.
        for (int i = 1; i <= 4; i++)
            p.mouseDragged(mouse(p, MouseEvent.MOUSE_DRAGGED, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, InputEvent.BUTTON1_MASK, 0));
        release(p, x1, y1);
    }

    /** Picks a palette item, moves it into the canvas and drops it at (x,y). */
    static ClickablePoint drop(MenuPanel menu, NetEditPanel canvas, BasicClickablePoint item, double x, double y) {
        // For a link, its position on the palette is read through Link's own getX and getY.
        double mx = item instanceof Link ? ((Link) item).getX() : item.getX();
        double my = item instanceof Link ? ((Link) item).getY() : item.getY();
        press(menu, mx, my, 1);
        // The palette press makes the canvas hold the new object as last clicked; it is read here,
        // before the canvas press could change it.
        ClickablePoint added = canvas.getLastClicked();
        canvas.mouseMoved(mouse(canvas, MouseEvent.MOUSE_MOVED, x, y, 0, 0));
        press(canvas, x, y, 1);
        release(canvas, x, y);
        return added;
    }

    /** Drags a link's control point onto a node. */
    static void connect(NetEditPanel canvas, ControlPoint end, Node node) {
        // Drags the end from where it is now to the node's centre; whether it attaches is left to
        // the canvas.
        drag(canvas, end.cx, end.cy, node.cx, node.cy);
    }

    static Window window(String title) {
        for (Window w : Window.getWindows()) {
            // Only frames and dialogs have titles; other windows give null and never match.
            String t = w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : null;
            if (w.isShowing() && title.equals(t)) return w;
        }
        // Returns the first showing match, or null if none.
        return null;
    }

    /**
     * Walks depth first and includes nested components, but never the root itself.
     */
    static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> res = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) res.add(type.cast(c));
            if (c instanceof Container) res.addAll(find((Container) c, type));
        }
        return res;
    }

    static AbstractButton button(Container root, String text) {
        for (AbstractButton b : find(root, AbstractButton.class))
            if (text.equals(b.getText())) return b;
        // Gives null when no button has exactly this text, so a chained doClick then throws.
        return null;
    }

    static void disposeAll() throws Exception {
        onEdt(new Job() { public void run() {
            for (Window w : Window.getWindows()) w.dispose();
        }});
    }
}
