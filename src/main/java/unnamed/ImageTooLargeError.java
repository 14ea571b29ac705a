package unnamed;

/**
 * Dialog warning that the selected image is too large.
 */
public final class ImageTooLargeError extends DialogBase {

    /**
     * Dialog with a fixed title and message; it takes no arguments.
     */
    public ImageTooLargeError() {
        super("Image Error", "The selected image is too large to be loaded. Try reducing its dimensions.");
    }
}
