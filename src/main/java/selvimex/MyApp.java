package selvimex;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * MyApp extends Basic Application Frame and builds its own
 *  menu bar with an additional custom menu.
 *
 */
public class MyApp extends BasicApp {

  /**
   * The title string is passed straight through to BasicApp's frame constructor.
   */
  public MyApp(String frameName) {
       super(frameName);
  }

  // redefine the createMenu of BasicApp and add our own items
  public void createMenu() {
       // binding menu bar to the application
       menuBar = new JMenuBar();
       // The bar is installed on the frame first; every menu below is added to this same bar.
       setJMenuBar(menuBar);
       // build the file menu
       fileMenu = addMenu(menuBar, "File", "File", KeyEvent.VK_F);

       // add "open menu item" to the filemenu
       addMenuItem(fileMenu,"Open","Open MiviVia Model",-1);

       // add "edit menu item" to the filemenu
       addMenuItem(fileMenu, "Edit Model", "Edit model", -1);

       // add "save menu item" to the filemenu
       addMenuItem(fileMenu,"Save","Save Model",-1);

       // add seperator to the filemenu
       fileMenu.addSeparator();

       addMenuItem(fileMenu, "Exit", "Exit",-1);

       // buid the Edit menu
       editMenu = addMenu(menuBar,"Edit","Edit",KeyEvent.VK_E);

       // add "Browser menu item" to the edit menu
       addMenuItem(editMenu, "Browse Objects","Object browser",-1);

       //add modules menu
       addMenuItem(editMenu, "Modules", "Module browser", -1);

       // build the My own specific menu
       // This is the place for you to add any menus and menu items
       // you require to the main menu bar:
       JMenu myMenu = addMenu(menuBar,"My Menu","MyMenu",KeyEvent.VK_E);
       addMenuItem(myMenu,"Do This","This",-1);
       addMenuItem(myMenu,"Do That","That",-1);


       // build the Help menu
       // add the Help after all of our own menu items
       // so it will appear near the right end of the menu bar
       menuBar.add(Box.createHorizontalGlue());
       // Glue added just before Help takes up the spare width, so Help sits at the right end; any
       // menu added after the glue would also land on the right.
       JMenu helpMenu = addMenu(menuBar,"Help","Help about Basic Application",KeyEvent.VK_H);
       // Add the "about" menu item to the Help menu
       addMenuItem(helpMenu,"About","About this program",-1);
  }
  /**
   * Handles the callbacks for our own menu items
   * and calls super, so the default ones are processed too.
   */
  public void actionPerformed(ActionEvent e) {
	    // add your own code here, if non of your's menu items would match:
	    // then call super's actionPerformed to do the default ones:
      // example:
	    if (e.getActionCommand().equals("Do This")) {
	      System.out.println("Do This");
	    }
	    else if (e.getActionCommand().equals("Do That")) {
	      System.out.println("Do That");
	    }
	    else {
	      // Commands not matched here fall through to BasicApp, so the File, Edit and Help items
	      // keep their default handling.
	      super.actionPerformed(e);
	    }
  }

  /**
   * starts it up
   */
  static public void main(String[] args) {
        System.out.println("Starting My Customized Applet");

        JFrame frame = new MyApp("My Customized Applet");
        frame.addWindowListener(
                new WindowAdapter(){
                    // Closing the window ends the whole JVM, not only this frame.
                    public void windowClosing(WindowEvent e){System.exit(0);}
                }
        );

	//Display the window.
        frame.pack();
        // pack runs before showing, so the frame opens at its preferred size.
        frame.setVisible(true);
  }
}
