/*
 * Builds a small window that shows an optional image above a message, with an OK button that hides
 * it. The constructor lays out and packs the window once. popup then shows that same frame each
 * time it is called, and the class is itself the button's listener.
 */
package selvimex;

import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AboutPanel implements ActionListener
{

    JFrame dialog = null;

    public AboutPanel(String title, Image img, String msg){
        dialog = new JFrame(title);
        dialog.getContentPane().setLayout(new BoxLayout(dialog.getContentPane(), BoxLayout.Y_AXIS ));
        JPanel fields = new JPanel();
        fields.setLayout(new BoxLayout(fields, BoxLayout.Y_AXIS));
        // With a null image the picture panel is skipped, so the window holds only the message and
        // the button.
        if (img != null){
            JPanel pic = new JPanel();
            pic.setLayout(new FlowLayout());
            fields.add(pic);
            ImageIcon imgIcon = new ImageIcon(img);
            pic.add(new JLabel(imgIcon));
        }

        fields.add(new JLabel(msg));

        JPanel buttons = new JPanel();

        // actionPerformed hides the window only for the command "ok", so this string must stay in
        // step with that check.
        buttons.add(EditPanel.makeButton("OK", "ok", this));


        dialog.getContentPane().add(fields);
        dialog.getContentPane().add(buttons);
        dialog.pack();
    }

    public void popup(){
        dialog.setVisible(true);
    }

    public void actionPerformed(ActionEvent e){
        if (e.getActionCommand().equals("ok"))
        {
            // The frame is hidden rather than disposed, so a later popup shows it again without
            // rebuilding it.
            dialog.setVisible(false);
        }
    }
}
