package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Writes drawings as one picture or vector format, and reads that format back as an image or,
 * for a round trip, as chemical objects.
 */
public class ImageEncoder {

	private final ImageFormat format;
	private BufferedImage image;
	private boolean restricted;
	private FormatWriter result;
	private ImageItem shape;

	public ImageEncoder(ImageFormat format) {
		this.format = format;
	}

	/**
	 * Sets a ready bitmap to encode instead of drawing the objects.
	 */
	public void setImage(BufferedImage image) {
		this.image = image;
	}

	public void setRestricted(boolean restricted) {
		this.restricted = restricted;
	}

	public void write(OutputStream out, ArrayList molecules, ArrayList shapes, ArrayList surfaces) throws IOException, ImageWriteException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Reads a picture; afterwards getResult() holds the chemical objects found, or getShape() the
	 * picture itself.
	 */
	public void encode(InputStream in, File file, String label) throws UnrecognizedImageError, ImageTooLargeError {
		throw new UnsupportedOperationException();
	}

	/**
	 * @return the objects read by the last encode, or null when none were found
	 */
	public FormatWriter getResult() {
		return result;
	}

	public ImageItem getShape() {
		return shape;
	}
}
