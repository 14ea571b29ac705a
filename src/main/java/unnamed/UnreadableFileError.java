package unnamed;

/**
 * Message for a file that could not be read; it keeps the file's path and, when known, its text.
 */
@SuppressWarnings("serial")
public class UnreadableFileError extends DialogBase {

	final String path;
	/**
	 * Package-visible and null until set from outside; the constructor never sets it.
	 */
	String sourceText;

	public UnreadableFileError(String path) {
		super("Unreadable File", path + " could not be read.");
		this.path = path;
	}

	/**
	 * Changes the message to say that the file is not in a recognized format.
	 */
	public void setUnrecognizedFormatMessage() {
		// Only the message changes; the title given at construction is left.
		setMessage(path + " is not in a recognized format.");
	}
}
