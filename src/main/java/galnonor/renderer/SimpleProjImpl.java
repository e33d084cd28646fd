package galnonor.renderer;

import galnonor.iface.Time;
import galnonor.implementation.DestMethodImpl;
import galnonor.implementation.GeneralProjectionImpl;
import galnonor.implementation.SourceMethodImpl;

/**
 * A simple projection used by the neurons
 * that project to the netvis
 */
final class SimpleProjImpl extends GeneralProjectionImpl {

    /**
     * Create a new SimpleProjImpl
     * @param srcPop String -- source population name
     * @param outPort short -- output port
     * @param destPop String -- destination population name
     * @param inPort short -- input port
     * @param delay Time -- projection delay
     */
    public SimpleProjImpl (String srcPop, short outPort, String destPop, short inPort, Time delay) {
        // The output port goes to the source method, while the input port and the delay go to the
        // destination method.
        super(srcPop,destPop,new SourceMethodImpl(outPort), new DestMethodImpl(inPort,delay));
    }
}
