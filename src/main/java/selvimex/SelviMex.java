/*
 * Holds a default font shared by every instance and a resource bundle loaded once, when the class
 * is first initialized, and turns resource keys into URLs. getResource maps a key to its bundle
 * string and resolves that against this class, while getURLResource resolves a raw name against
 * the runtime class.
 */
package selvimex;

import java.awt.Font;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 *  Toolkit useful to GUI apps. Used for convenience.
*/
public class SelviMex
    extends JFrame {

  /**
   * Stays null until setDefaultFont is called.
   */
  public static Font font = null;

  public static Font getDefaultFont(){
    return font;
  }

  public static void setDefaultFont(Font f){
    font = f;
  }

  private static ResourceBundle resources;
  static {
    try {
      // Loaded for the default locale; on failure only a message is printed and resources stays
      // null.
      resources = ResourceBundle.getBundle("selvimex.resources/SelviMex",
          Locale.getDefault());
    }
    catch (MissingResourceException mre) {
      System.err.println("selvimex.resources/JDOMGui.properties not found");
    }
  }

  protected static String getResourceString(String nm) {
    String str;
    try {
      str = resources.getString(nm);
      System.out.println("getResourceString asking for " + nm + " got " + str);
    }
    catch (MissingResourceException mre) {
      // A missing key gives null, which getResource reports and passes on as a null URL.
      str = null;
    }
    return str;
  }

  protected URL getResource(String key) {
    String name = getResourceString(key);
    if (name != null) {
      // Resolved relative to SelviMex's own package, whereas getURLResource resolves relative to the
      // runtime subclass.
      URL url = SelviMex.class.getResource(name);
      return url;
    }
    else {
      System.out.println("Couldn't get resource " + key);
      return null;
    }
  }

  protected URL getURLResource(String name){
    URL url = this.getClass().getResource(name);
    return url;
  }
}
