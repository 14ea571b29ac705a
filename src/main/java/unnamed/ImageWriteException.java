/*
 * Gives DialogBase a filetype-error title and a message naming the unwritable format, or "null".
 */
package unnamed;

public final class ImageWriteException extends DialogBase {

	public ImageWriteException(ImageFormat format) {
		super("Image Filetype Error",
				"This image format cannot be written: " + (format == null ? "null" : format.getInfo().getName()));
	}

}
