package selvimex;

import javax.swing.JLabel;

/**
 *  A convenience panel for holding a label on its own.
 * @see EditPanel
*/
public class LabelPanel
    extends EditPanel {

  String label;

  /**
   * No JLabel is added by this constructor, so the panel stays empty.
   */
  public LabelPanel() {
    super();
    label = "";
  }

  public LabelPanel(String label) {
    super();
    this.label = label;

    JLabel paramLabel = new JLabel(label);
    add(paramLabel);
  }
}
