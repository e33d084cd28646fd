package selvimex;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
* A top level frame for a panel or a scroll pane.
* The frame is packed and shown on construction.
*/


public class FramedPanel extends JFrame {

    public FramedPanel(String title, JPanel contents) {
        super(title);
        getContentPane().setLayout(new
            BoxLayout(
                getContentPane(),
                    BoxLayout.Y_AXIS));

        getContentPane().add(contents);
        pack();
        setVisible(true);
    }

    /**
     * The scroll pane goes into the default content pane layout rather than the vertical box used
     * for panels.
     */
    public FramedPanel(String title, JScrollPane contents) {
        super(title);
        getContentPane().add(contents);
        pack();
        setVisible(true);
    }
}
