/*
 * Hands DialogBase a fixed "Invalid Input" title plus the caller's text.
 */
package unnamed;

@SuppressWarnings("serial")
public final class InvalidInputDialog extends DialogBase {

	public InvalidInputDialog(String s) {
		super("Invalid Input", s);
	}
}
