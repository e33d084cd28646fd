/*
 * Query sent to the visualisation entity that blocks in CheckConnection until the given number of
 * connections exist. A target that is not a Netvis is dumped to a file and its stack trace is
 * printed.
 */
package galnonor.renderer;

import galnonor.iface.Entity;
import galnonor.iface.EntityQuery;
import galnonor.kernel.CommandQueue;

final class CleanQuery extends EntityQuery {
    int TotalEntityToCall;
    public CleanQuery(int total) {
	TotalEntityToCall=total;
    }
    public Object query(Entity deste) {
        try {
            ((Netvis)deste).CheckConnection(TotalEntityToCall);
        }
        catch (ClassCastException excp) {
	    	  CommandQueue.PrintObject(deste,"ClassCastException.txt");
              excp.printStackTrace();
        }
        // The result is 1 whatever happened above.
        return new Integer(1);
    }
}
