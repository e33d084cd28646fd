package selvimex;

/**
 * Defines methods for EditXXXXPanel.
 *
 */
public interface FieldPanel {

	/**
	 * Called when one hits the Confirm button.
	 */

	public abstract void confirm();

	/**
	 * Called when one hits the Cancel button.
	 */

	public abstract void cancel();
}
