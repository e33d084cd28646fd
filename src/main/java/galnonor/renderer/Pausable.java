package galnonor.renderer;

/**
 * A Pausable can be restarted.
 *
 */
interface Pausable {
	
	/**
	 * Restart the pausable
	 */
	void restart ();
}
