/*
 * Control panel for the display, with buttons that run the simulation, toggle the animation and
 * exit the program. All of them are routed through one action handler keyed on the action command
 * string.
 */
package galnonor.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

import galnonor.iface.ScriptReader;
import galnonor.iface.Time;

final class Buttons extends JPanel implements ActionListener {
    JFrame frame;
    AnimApp app;
    /**
     * Static, so it is shared by every panel; the run end time grows by 10 with each press.
     */
    static double runt=10.0;
    public Buttons(AnimApp app) {
	super();
	this.app = app;
	JButton button = new JButton("Run Simulation");
	button.setActionCommand("run");
	button.addActionListener(this);
	button.setToolTipText("This button runs the simulation.");
	add(button);

	JButton animbutton = new JButton("Animation Demo");
	animbutton.setActionCommand("anim");
	animbutton.addActionListener(this);
	animbutton.setToolTipText("Start demo of activity.");
	add(animbutton);


	JButton stopbutton = new JButton("Exit");
	stopbutton.setActionCommand("stop");
	stopbutton.addActionListener(this);
	stopbutton.setToolTipText("This button exits.");
	add(stopbutton);
    }
    public void actionPerformed(ActionEvent e) {
	if (e.getActionCommand().equals("run")) {
	    System.out.println("Run simulation");
	    Netvis nv = app.nv;
	    // Reaches the script reader through the entity's class, which must be a NetvisClass or the
	    // cast throws.
	    NetvisClass nvc = (NetvisClass) nv.getEntityClass();
	    ScriptReader sr = nvc.getScriptReader();
	    // Incremented before use, so the first press runs to time 20.0 and the next to 30.0.
	    runt+=10.0;
	    sr.runSim(new Time(runt));
	} else if (e.getActionCommand().equals("stop")) {
	    System.out.println("Stop simulation");

	    // Terminates the whole JVM, not just the display.
	    System.exit(0);
	} else if (e.getActionCommand().equals("anim")) {
	    app.toggleAnim();
	} else if (e.getActionCommand().equals("open")) {
	    // Shows a file chooser and only prints the chosen name; nothing is opened.
	    JFileChooser chooser = new JFileChooser();
	    int returnVal = chooser.showOpenDialog(this);
	    if(returnVal == JFileChooser.APPROVE_OPTION) {
		System.out.println("You chose to open this file: " +
				   chooser.getSelectedFile().getName());
	    }
	} else {
	    System.out.println("Unknown command");
	}
    }
}
