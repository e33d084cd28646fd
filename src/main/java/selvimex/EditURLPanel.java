/*
 * Edits a node's URL content through a labelled text field with a Browse button. The field starts
 * with the node's URL. Each insertion or removal reparses the text into value, confirm writes the
 * text to the node as a URL, and the optional listener gets the old and new value. Browse opens a
 * file chooser showing xml files and puts the chosen file, as a file: URL, into the field, which
 * then goes through the same document-listener path.
 */
package selvimex;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import mivivia.sim.ElementChangedListener;

/**
 * A panel for editing a URL, with a button to browse for a file
 *
 */
public class EditURLPanel extends EditPanel implements DocumentListener,ActionListener {

  URL value;
  JLabel paramLabel;
  JTextField paramValueField;
  ElementChangedListener ecl = null;
  JButton browseButton;

  public EditURLPanel(ObjectNode node) {
    super(node);

    // The content must be a non-null URL, since its toString fills the field below.
    value = (URL) node.getContent();

    paramLabel=new JLabel(node.getName());
    paramLabel.setPreferredSize(new Dimension(100, 32));
    paramLabel.setMinimumSize(new Dimension(10, 16));
    paramLabel.setFont(SelviMex.getDefaultFont());

    paramValueField=new JTextField(value.toString());
    paramValueField.setPreferredSize(new Dimension(150, 32));
    paramValueField.setMinimumSize(new Dimension(10, 16));
    paramValueField.getDocument().addDocumentListener(this);
    paramValueField.setFont(SelviMex.getDefaultFont());

    browseButton = makeButton("Browse", "Browse", this);

    // Layout
    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    setLayout(gb);

    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = 10;
    c.weightx = 10.0;
    c.weighty = 5.0;

    // The parameter pane fills the rest of the row
    c.weightx = 20.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
   
    // Label, field and button sit side by side in one horizontal box, which fills the panel's
    // single grid cell.
    JPanel parameterPane = new JPanel();
    parameterPane.setLayout(new BoxLayout(parameterPane,BoxLayout.X_AXIS));
    parameterPane.add(paramLabel);
    parameterPane.add(paramValueField);
    parameterPane.add(browseButton);

    add(parameterPane);
    gb.setConstraints(parameterPane, c);
  }

  //Part of the document listener
  public void insertUpdate(DocumentEvent e) {updateDisplayValue(e);}
  public void removeUpdate(DocumentEvent e) {updateDisplayValue(e);}
  public void changedUpdate(DocumentEvent e) {}

  public void setElementChangedListener(ElementChangedListener ecl) {
      this.ecl=ecl;
  }

  /**
   * If the text does not parse, value keeps the previous URL, so the listener gets the same old
   * and new value, while confirm may still succeed. E.g. "/tmp/m.xml" has no protocol and throws
   * here, but confirm stores file:/tmp/m.xml.
   */
  public void updateDisplayValue(DocumentEvent e) {
    URL oldvalue=value;
    try {
      value = new URL(paramValueField.getText());
    } catch (MalformedURLException eurl) { System.out.println("Malformed URL "+eurl); }
    confirm();
    if (ecl!=null) ecl.elementChanged((Object)oldvalue,(Object)value);
  }

  public JTextField getTextField() {return(paramValueField);}

  public void confirm() {
    try {
      // Text not beginning with "file:" gets that prefix, so a bare path becomes a file URL. A
      // string that still fails to parse leaves the node unchanged.
      if (paramValueField.getText().startsWith("file:")) {
        node.setContent(new URL(paramValueField.getText()));
      }
      else
      {
        node.setContent(new URL("file:"+paramValueField.getText()));
      }
    } catch (MalformedURLException eurl) { System.out.println("Malformed URL "+eurl); }
  }

  public void actionPerformed(ActionEvent e)  {
      if (e.getActionCommand().equals("Browse")) {
          // Returns null when the dialog is cancelled.
          String fname=fileWithPathChooser("Choose MiviVia model to run");
          try {
            // A cancelled dialog leaves the field as it was.
            if (fname != null)
              value = new URL("file:" + fname);
            else
              return;
            // setText fires a remove and an insert on the document when replacing existing text.
            // The node is then updated and the listener notified through updateDisplayValue,
            // possibly twice.
            paramValueField.setText(value.toString());
          } catch (MalformedURLException eurl) { System.out.println("Malformed URL "+eurl); }
      }
      else
          System.out.println("Unknown command");
  }

  public String fileWithPathChooser(String title) {
      String cwd=System.getProperty("user.dir");
      JFileChooser chooser = new JFileChooser(cwd);
      ExampleFileFilter filter = new ExampleFileFilter("xml", "MiviVia model files");
      chooser.addChoosableFileFilter(filter);
      chooser.setDialogTitle(title);
      int returnVal = chooser.showOpenDialog(this);
      if(returnVal == JFileChooser.APPROVE_OPTION) {
          // The path is rebuilt from the parent directory, a "/" separator and the file name.
          String res=new String(chooser.getSelectedFile().getParent()+"/"+chooser.getSelectedFile().getName());
          return res;
      }
      return null;
  }


}
