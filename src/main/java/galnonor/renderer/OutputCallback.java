/*
 * Hands each query reply, which must be a Couple, to the TreatPosition's decount.
 */
package galnonor.renderer;

import galnonor.iface.Callback;
import galnonor.iface.Entity;

final class OutputCallback implements Callback {

	TreatPosition stuff;
	public OutputCallback (TreatPosition stuff) {
		this.stuff = stuff;
	}

	public void callback (Entity pop, Object o) {
			stuff.decount((Couple)o);
	}
}
