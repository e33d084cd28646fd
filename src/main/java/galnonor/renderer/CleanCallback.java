/*
 * Callback that ignores the results it receives and reads and writes no data when externalized.
 */
package galnonor.renderer;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import galnonor.iface.Callback;
import galnonor.iface.Entity;

final class CleanCallback implements Callback {
  public CleanCallback() {
  }
  public void callback(Entity e, Object o) {
  }
  public void readExternal(ObjectInput objectInput)  throws IOException, ClassNotFoundException {
  }
  public void writeExternal(ObjectOutput objectOutput)  throws IOException {
  }
}
