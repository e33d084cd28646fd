package galnonor.kernel;

import galnonor.iface.Event;
import galnonor.iface.Input;
import galnonor.iface.Time;
import galnonor.implementation.EntityImpl;

/**
 * Entity 0 of every processor. It carries out system events (construct, connect, destroy, ...)
 * and receives the callbacks meant for the script.
 */
public class SystemEntity extends EntityImpl {

    public SystemEntity() {
        // No class and no population: EntityImpl gives it the SYSTEM_ENTITY id and registers it.
        super(null, null, 0);
    }

    public final SimKernel getSimKernel() {
        // Assumes the entity's kernel field holds a SimKernel.
        return (SimKernel) sk;
    }

    public void handle(Time t, Event e, Input i) {
        // A system event runs its own code against this entity, and every other event takes the
        // EntityImpl path.
        if (e.isSystemEvent())
            ((SysEntEvent) e).doOnSysEntity(this);
        else
            super.handle(t, e, i);
    }
}
