/*
 * A browser-style panel that puts a Back/Forward/Home toolbar above an HTMLPanel and keeps the
 * buttons' enabled state in step with the answers the HTMLPanel gives. Each constructor first
 * links the HTMLPanel back to this navigator, then sets the icon URLs, then builds the panel, so
 * the URL fields are set before buildPanel reads them. Each navigation method calls the HTMLPanel
 * first, then rebuilds the layout through refreshPanel, then updates the buttons.
 */
package selvimex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Navigator extends EditPanel {

    HTMLPanel panel;
    JPanel navbar  = new JPanel();
    String comment = new String();
    JButton backButton = null;
    JButton forwardButton = null;
    JButton homeButton = null;

    public URL imgBackUrl;
    public URL imgForwardUrl;
    public URL imgHomeUrl;

    // the size of the panel
    public int x = 250;
    /**
     * Preferred, minimum and maximum size all report x by y, so these two values fix the panel's
     * size in any layout that honours those hints.
     */
    public int y = 250;

    public Navigator() {
        panel = new HTMLPanel();
        panel.setNavigator(this);
        initURLs();

        buildPanel();
    }

    public Navigator(String url) {

        panel = new HTMLPanel(url);
        panel.setNavigator(this);

        initURLs();

        buildPanel();
    }

    public Navigator(String url, String comment) {

        this.comment = comment;
        panel = new HTMLPanel(url);
        panel.setNavigator(this);

        initURLs();

        buildPanel();
    }

    public Dimension getPreferredSize() {
        return new Dimension(x, y);
    }

    /**
     * A failure is only printed; any URL field not yet assigned when it happens stays null for
     * buildPanel.
     */
    protected void initURLs(){

        try {
            imgBackUrl = new URL("http://nav-icons.example/images/back.gif");
            imgForwardUrl = new URL("http://nav-icons.example/images/forward.gif");
            imgHomeUrl = new URL("http://nav-icons.example/images/home.gif");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void buildPanel() {

        navbar.setLayout(new FlowLayout(FlowLayout.LEFT));

        ImageIcon icon = new ImageIcon(imgBackUrl);

        // When the icon has not finished loading, the button gets a text label instead; the same
        // check repeats below for Forward and Home.
        if (icon.getImageLoadStatus() != MediaTracker.COMPLETE) {
            backButton = makeButton("<<", "Back",
                                    new ActionListener() {
                                        public void actionPerformed(ActionEvent e) {
                                            backURL();
                                        }
                                    });

        } else {
            backButton = makeButton(icon, "Back",
                                    new ActionListener() {
                                        public void actionPerformed(ActionEvent e) {
                                            backURL();
                                        }
                                    });

        }
        backButton.setPreferredSize(new Dimension(30, 30));
        // Back and Forward start disabled, so Home is the only navigation button usable before any
        // page has been visited.
        backButton.setEnabled(false);
        navbar.add(backButton);

        icon = new ImageIcon(imgForwardUrl);

        if (icon.getImageLoadStatus() != MediaTracker.COMPLETE) {
            forwardButton = makeButton(">>","Forward",
                                       new ActionListener() {
                                           public void actionPerformed(ActionEvent e) {
                                               forwardURL();
                                           }
                                       });

        } else {
            forwardButton = makeButton(icon,"Forward",
                                       new ActionListener() {
                                           public void actionPerformed(ActionEvent e) {
                                               forwardURL();
                                           }
                                       });

        }
        forwardButton.setPreferredSize(new Dimension(30, 30));
        forwardButton.setEnabled(false);
        navbar.add(forwardButton);

        icon = new ImageIcon(imgHomeUrl);

        if (icon.getImageLoadStatus() != MediaTracker.COMPLETE) {
            homeButton = makeButton("home", "Home",
                                    new ActionListener() {
                                        public void actionPerformed(ActionEvent e) {
                                            homeURL();
                                        }
                                    });

        } else {
            homeButton = makeButton(icon, "Home",
                                    new ActionListener() {
                                        public void actionPerformed(ActionEvent e) {
                                            homeURL();
                                        }
                                    });

        }
        homeButton.setPreferredSize(new Dimension(30, 30));
        homeButton.setEnabled(true);
        navbar.add(homeButton);

        // The comment is non-empty only with the three-argument constructor; refreshPanel re-adds
        // just the toolbar and the HTML view, so this label is not put back after a navigation.
        if (! comment.equals("")) {
            JLabel commentLabel = new JLabel(comment);
            add(commentLabel);
        }

        setLayout(new BorderLayout());
        add(navbar,"North");
        add(panel,"Center");

    } // end buildPanel();

    public void setHome(String url) {

        panel.setHome(url);

    } // end setHome(...)

    public void enableBack(boolean b) {

        backButton.setEnabled(b);

    } // end enableBack(...)

    public void enableForward(boolean b) {

        forwardButton.setEnabled(b);

    } // end enableForward(...)

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }


    public Dimension getMaximumSize() {
        return getPreferredSize();
    }



    public void backURL() {

        // The HTMLPanel's result decides whether Back stays enabled; after a step back Forward is
        // always enabled.
        boolean back = panel.backURL();

        refreshPanel();
        enableBack(back);
        enableForward(true);
    }

    public void forwardURL() {

        // Mirrors backURL: the result governs Forward, and Back is enabled unconditionally.
        boolean forward = panel.forwardURL();

        refreshPanel();
        enableForward(forward);
        enableBack(true);

    } // end forwardURL()

    public void homeURL() {

        // Going home disables Back, while Forward follows the HTMLPanel's result; the HTMLPanel is
        // revalidated as well as this container.
        boolean home = panel.homeURL();

        refreshPanel();
        panel.revalidate();

        enableForward(home);
        enableBack(false);

    } // end homeURL()

    /**
     * Unlike the other navigation methods, this one leaves both history buttons as they were.
     */
    public void openURL(String url) {

        panel.openURL(url);
        refreshPanel();
    }

    public void refreshPanel() {

        // Removing and re-adding the toolbar and HTML view before revalidating makes the container
        // lay both out again after the content changes.
        removeAll();

        add(navbar,"North");
        add(panel,"Center");

        revalidate();
    }


}
