package selvimex;

import java.awt.Window;
import java.util.Vector;

/**
 * Manages the differents windows presently used in the environment.
 * Allows a partickular class to provision for closing all open windows.
 */

public class WindowManager {
   /**
    * Windows are never removed from this list, so disposed windows stay in it and are disposed
    * again on later calls.
    */
   private static Vector windows = new Vector();

   /**
    * Registers a window. 
    */ 
   public static void registerWindow (Window w) {
      windows.addElement(w);
   }

   /**
    * Disposes all registered windows.
    */ 
   public static void disposeAll() {
      // Iteration runs from the last registered window to the first, and null entries are skipped.
      for(int i = windows.size()-1; i >= 0;i--) {
         Window w = (Window)windows.elementAt(i);
	 if(w != null) w.dispose();
      }
   }

   /**
    * Disposes all registered windows, except the one given by 'me'.
    * @param me The window not to be disposed.
    */ 
   public static void disposeAllOthers(Window me) {
      for(int i = windows.size()-1; i >= 0;i--) {
         Window w = (Window)windows.elementAt(i);
	 // The window passed in is matched by reference, not by equals.
	 if(w != null && w != me) w.dispose();
      }
   }

   /**
    * Hides all registered windows.
    */
   public static void hideAll() {
      for(int i = windows.size()-1; i >= 0;i--) {
         Window w = (Window)windows.elementAt(i);
	 if(w != null) {
	    w.setVisible(false);
	 }
      }
   }

   /**
    * Hides all registered windows except the one given by 'me'.
    * @param me The window not to be hidden.
    */ 
   public static void hideAllOthers(Window me) {
      // Like hideAll, but the given window keeps its visibility.
      for(int i = windows.size()-1; i >= 0;i--) {
         Window w = (Window)windows.elementAt(i);
	 if(w != null && w != me) {
	    w.setVisible(false);
	 }
      }
   }
}
