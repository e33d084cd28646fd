package selvimex;

import java.util.Hashtable;

/** This class provides access to the special editors on seperate Objects
  * by using a hashtable to associate type names and editor names.
  * It uses reflexion to create new instances of the editors on the fly.
  */

public class SpecialEditors {

  static Hashtable editors = new Hashtable();
  static Environment env;

  public static void put(String classname, String eclassname) {
    editors.put(classname, eclassname);
  }

  /**
   * A new editor is built for each call from the stored class name; an unknown type, a failed
   * creation or a class that is not an Editor gives null.
   */
  public static mivivia.sim.Editor get(String classname) {
    String e = (String) editors.get(classname);
    mivivia.sim.Editor ret = null;

    if (e != null) {
      try {
        Class c = Class.forName(e);
        Object o = c.newInstance();
        if (o instanceof mivivia.sim.Editor)
          ret = (mivivia.sim.Editor) o;
      } catch (Exception ex) {
      }
    }
    return ret;
  }

  public static void setEnvironment(Environment e) {
    env = e;
  }

  public static Environment getEnvironment() {
    return env;
  }
}
