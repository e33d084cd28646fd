package selvimex;

import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 *  An aggregator class for easyness in using images extracted from resources
*/
public class ImageUtils {

  private Vector images;
  private Vector imgNames;
  private ResourceBundle resources = null;
  private JFrame mainframe = null;

  public ImageUtils(JFrame mc, ResourceBundle rb) {
    images = new Vector(); // stores the images
    imgNames = new Vector(); // stores the image names (corresponding to images)
    mainframe = mc;
    resources = rb;
  }

  public String getResourceString(String nm) {
    String str;
    try {
      str = resources.getString(nm);
    }
    catch (MissingResourceException mre) {
      str = null;
    }
    return str;
  }

  public URL getResource(String key) {
    String name = getResourceString(key);
    if (name != null) {
      // Resolved relative to the main frame's class, so resource names follow that class's
      // package.
      URL url = mainframe.getClass().getResource(name);
      return url;
    }
    else {
      System.out.println("Couldn't get resource " + key);
      return null;
    }
  }

  public void setResources(JFrame mc, ResourceBundle rb) {
    mainframe = mc;
    resources = rb;
  }

  public static Image getImage(URL imgUrl) {
    Image image = null;

    ImageIcon icon = new ImageIcon(imgUrl);

    // obtain the image and wait for it to load
    image = icon.getImage();

    // MediaTracker needs some component, and a throwaway panel serves. waitForID blocks until the
    // image has loaded or failed.
    MediaTracker track = new MediaTracker(new JPanel());

    track.addImage(image, 0);
    try {
      track.waitForID(0);
    }
    catch (InterruptedException e) {
      System.out.println("Image read OK");
    }

    return image;
  }

  public Image getImage(String name) {

    // Without a bundle no name can be resolved, so null is returned.
    if (resources == null) {
      System.out.println("Need to call ImageUtils.setResources first!!!");
      return null;
    }

    int index;
    Image image = null;

    // check to see if the image is already loaded up
    index = imgNames.indexOf(name);

    // if the image is not loaded up, then do so
    if (index == -1) {
      System.out.println("Loading image resource:" + name);
      URL imgUrl = getResource(name);

      if (imgUrl == null) {
        System.out.println("Error - URL null");
        return null;
      }

      image = getImage(imgUrl);
      imgNames.addElement(name);
      images.addElement(image);
      return image;
    }
    else {
      image = (Image) images.elementAt(index);
      return image;
    }

  } // end getImage
} // end ImageUtils
