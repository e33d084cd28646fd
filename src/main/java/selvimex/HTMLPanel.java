package selvimex;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
  * A simple HTML browser panel with back, forward and home navigation.
  */
public class HTMLPanel
    extends JPanel {

  /**
   * The initial URL.
   */
  String url;

  /**
   * Dimension. Constructor generates the initial size panel.
   */
  public int x = 250;
  /**
   * Preferred size in pixels, returned by getPreferredSize.
   */
  public int y = 250;
  /**
   * Vector storing all URLs that were visited. Used to navigate
   * through a site.
   */
  Vector uRLs = new Vector();
  /**
   * index of the active url
   */
  int uRLindex = 0;
  /**
   * window which displays a notice while processing.
   */
  JFrame waitFrame;
  /**
   * Hyperlink listener.
   */
  HyperlinkListener hyperlinkListener;

  /**
   * Clients of this class may get notified when the state
   * of the navigational buttons (back, forward, etc) changes.
   */
  Navigator nav = null;

  /**
   *  Default constructor.
   */
  public HTMLPanel() {
    super();
    url = new String();
  }

  /**
   *  Constructor.
   *
   *  @param x initial width of this panel.
   *  @param y initial height of this panel.
   */
  public HTMLPanel(int x, int y) {
    super();
    url = new String();
    this.x = x;
    this.y = y;
  }

  /**
   *  Constructor.
   *
   *  @param url a valid URL.
   */
  public HTMLPanel(String url) {
    super();
    this.url = url;
    openURL(url);
    registerURL(url);
  }

  /**
   *  Constructor.
   *
   *  @param url a valid URL.
   *  @param x initial width of this panel.
   *  @param y initial height of this panel.
   */
  public HTMLPanel(String url, int x, int y) {
    super();
    this.x = x;
    this.y = y;
    this.url = url;
    openURL(url);
    registerURL(url);
  }

  /**
   * Link this HTMLPanel to a Navigator.
   */
  public void setNavigator(Navigator nav) {
    this.nav = nav;
  }

  public Dimension getPreferredSize() {
    return new Dimension(x, y);
  }

  /**
   * Open the URL <CODE>url</CODE> in a new editor pane, which
   * replaces the current contents of this panel.
   */
  public void openURL(String url) {
    try {
      waitURL();
      JEditorPane webpage = new JEditorPane();
      webpage.setContentType("text/html");
      webpage.setPage(url);
      webpage.setEditable(false);

      // fetch the hyperlinks
      hyperlinkListener = new Hyperactive(webpage);
      webpage.addHyperlinkListener(hyperlinkListener);

      // add to display
      JScrollPane htmlView = new JScrollPane(webpage);
      // A 1x1 grid makes the scroll pane fill the panel. removeAll drops the previous page so only
      // one view is ever shown.
      setLayout(new GridLayout(1, 1));
      removeAll();
      add(htmlView);
      webpage.revalidate();
      revalidate();
      // The wait frame is closed on both success and failure.
      closeWaitURL();
    }
    catch (Throwable t) {
      t.printStackTrace();
      closeWaitURL();
    }
  }

  /**
   *  Sets the current url as home and removes the previous home location.
   */
  public void setHome(String url) {
    // Replaces entry 0, or adds it when the history is empty. uRLindex is left unchanged.
    if (uRLs.size() > 0) {
      uRLs.remove(0);
    }
    uRLs.add(0, url);
  }

  /**
   *  Open the previous URL in the history.
   *  Returns false if there is no earlier URL to go back to.
   */
  public boolean backURL() {
    // The index is decremented before use. From index 3 it moves to 2 and opens entry 1. False
    // means index 1 was reached and there is no earlier page.
    uRLindex--;
    // The page loads later on the event thread, so this method returns before loading finishes.
    Thread t = new OpenWindow(this,
                              (String) uRLs.elementAt(uRLindex - 1));
    t.start();
    if (uRLindex < 2) {
      return false;
    }
    else {
      return true;
    }
  }

  /**
   *  Open the next URL in the history.
   *  Returns false if there is no later URL to go forward to.
   */
  public boolean forwardURL() {
    // From index 2 it moves to 3 and opens entry 2. False means the last history entry is now
    // shown.
    uRLindex++;
    Thread t = new OpenWindow(this,
                              (String) uRLs.elementAt(uRLindex - 1));
    t.start();
    if (uRLindex == uRLs.size()) {
      return false;
    }
    else {
      return true;
    }
  }

  /**
   *  Open the home URL, the first in the history.
   *  Returns false if there is no later URL to go forward to.
   */
  public boolean homeURL() {
    // Index 1 opens entry 0, the home page.
    uRLindex = 1;
    Thread t = new OpenWindow(this,
                              (String) uRLs.elementAt(uRLindex - 1));
    t.start();
    if (uRLindex == uRLs.size()) {
      return false;
    }
    else {
      return true;
    }
  }

  /**
   *  Register the URL.
   */
  public void registerURL(String url) {
    // A URL equal to the current one is not registered twice. New entries are inserted after the
    // current one, so later entries shift up rather than being dropped.
    if ( (uRLindex == 0) || !url.equals( (String) uRLs.elementAt(uRLindex - 1))) {
      uRLs.add(uRLindex, url);
      uRLindex++;
      if (nav != null) {
        if (uRLindex > 1) {
          nav.enableBack(true);
        }
        // A freshly registered page is always the newest reachable one, so forward is disabled.
        nav.enableForward(false);
      }
    }
  }

  /**
   *  Open the <CODE>wait</CODE> frame while a URL is loading.
   */
  public void waitURL() {
    // Only one wait frame is kept; a previous one is disposed first.
    if (waitFrame != null) {
      waitFrame.dispose();
    }
    String waitString = new String("Please wait. Loading...");
    waitFrame = new JFrame(waitString);
    JProgressBar pb = new JProgressBar(0, 100);
    JLabel waitLabel = new JLabel(waitString);

    JPanel waitPane = new JPanel() {
      public Dimension getMinimumSize() {
        return getPreferredSize();
      }

      public Dimension getPreferredSize() {
        return new Dimension(300, 15);
      }

      public Dimension getMaximumSize() {
        return getPreferredSize();
      }
    };

    waitPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
    waitPane.setLayout(new BoxLayout(waitPane, BoxLayout.X_AXIS));
    waitPane.add(waitLabel);
    waitPane.add(pb);
    waitFrame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        e.getWindow().dispose();
      }
    });
    waitFrame.setContentPane(waitPane);

    GraphicsConfiguration gc = waitFrame.getGraphicsConfiguration();
    Rectangle bounds = gc.getBounds();
    // Roughly centres the frame. On bounds 1920x1080 at the origin it lands at 860, 490.
    waitFrame.setLocation( (bounds.width - bounds.x) / 2 - 100,
                          (bounds.height - bounds.y) / 2 - 50);
    waitFrame.pack();
    // show the wait frame with our nice wait message
    waitFrame.setVisible(true);
    waitFrame.repaint();
  }

  /**
   * Elimiate the wait panel.
   */
  public void closeWaitURL() {
    if (waitFrame != null) {
      waitFrame.dispose();
    }
  }

  /**
   * The class responsible for following hyperlinks in the editor pane.
   */
  class Hyperactive
      implements HyperlinkListener {

    // swing related
    JFrame webFrame;
    JEditorPane webPanel;

    String option = new String();

    public Hyperactive(JEditorPane panel) {
      webPanel = panel;
      option = new String("panel");
    }

    public void hyperlinkUpdate(HyperlinkEvent e) {
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {

        // uRL title
        URL link = e.getURL();
        String url = link.toString();
        url.indexOf("#");

        JEditorPane pane = (JEditorPane) e.getSource();
        try {
          waitURL();
          pane.setContentType("text/html");
          pane.setPage(e.getURL());
          closeWaitURL();
          // Registered only after the page has loaded. A failed load leaves the history unchanged.
          registerURL(url);
        }
        catch (Throwable t) {
          System.out.println("cannot open url : page not found " + e.getURL());
        }
      }
    }
  }

  class OpenWindow
      extends Thread {

    HTMLPanel panel = null;
    String url = null;

    OpenWindow(HTMLPanel panel, String url) {
      super();
      this.panel = panel;
      this.url = url;
    }

    public void run() {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          panel.openURL(url);
        }
      });
    }
  }
}
