/*
 * Reuses the system-entity handling of ConnectEvent by calling its two-argument form with false,
 * and registers under its own class name with ConnectEvent as parent.
 */
package galnonor.kernel;

import galnonor.iface.Callback;
import galnonor.iface.ClassID;
import galnonor.iface.GalnonorClasses;
import galnonor.iface.Projection;
import galnonor.iface.Time;

public class DisconnectEvent extends ConnectEvent {

  public DisconnectEvent(Time t, int srce, Projection p, Callback c) {
    super(t, srce, p, c);
  }

  public final void doOnSysEntity(SystemEntity e) {
    super.doOnSysEntity(e, false);
  }

  public final ClassID registerClass(GalnonorClasses nc) {
    cid = nc.registerClass("DisconnectEvent", "ConnectEvent", "galnonor.kernel");
    return cid;
  }

  public DisconnectEvent() {
  }

  /**
   * Reports the same size as ConnectEvent because it adds no fields of its own.
   */
  public int getSize() {
    return super.getSize();
  }
}
