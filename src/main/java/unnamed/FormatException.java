package unnamed;

/**
 * Thrown when chemical data cannot be read or written in the chosen format.
 */
@SuppressWarnings("serial")
public class FormatException extends Exception {

	/**
	 * FormatWriter wraps library failures in this, keeping only their message.
	 */
	public FormatException(String message) {
		super(message);
	}
}
