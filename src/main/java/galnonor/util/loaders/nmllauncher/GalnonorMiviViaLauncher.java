package galnonor.util.loaders.nmllauncher;

import dorravan.PlayerCallBack;

import mivivia.util.Namespace;

/**
 * Turns a loaded MiviVia model into kernel populations and connections and runs it.
 */
public class GalnonorMiviViaLauncher {

  /** the player that shows the status lines; null when there is none */
  public static PlayerCallBack Player = null;

  protected XML_Reader reader;
  protected Object model;
  protected Namespace ns;

  public GalnonorMiviViaLauncher(XML_Reader reader, Object model, Namespace ns) {
    this.reader = reader;
    this.model = model;
    this.ns = ns;
  }

  public void loadPrototypes() {
  }

  public void buildModel() {
  }

  public void runSimulation() {
  }
}
