package unnamed;

/**
 * Message for image data that could not be recognized.
 */
@SuppressWarnings("serial")
public class UnrecognizedImageError extends DialogBase {

	/**
	 * Takes no arguments: the title and message are fixed and name no file.
	 */
	public UnrecognizedImageError() {
		super("Image Error", "The image could not be recognized.");
	}
}
